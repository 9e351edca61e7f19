/*
 * Lists group photo entries in a RecyclerView, where each row shows an SVGA animation built from
 * the entry's photo and attribute maps, plus the entry's name. The adapter is its own click
 * listener and hands itself to every view holder it creates. A tap on a row's root layout comes
 * back to onClick, which finds the row's position and item and forwards them to the registered
 * ItemClickListener.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import com.garvolio.userinfo.R
import com.garvolio.views.utils.SvgaAttributeBuilder
import com.opensource.svgaplayer.SVGAImageView

class GroupPhotoAdapter(var adapterContext: Context) : MuaBaseAdapter<MuaGroupPhotoEntity>(adapterContext),View.OnClickListener{

    private var listener:ItemClickListener? = null

    /**
     * The page that owns the list, set by the list fragment.
     */
    var tag: Any? = null

    var extraData: Any? = null

    /**
     * The position comes from BaseViewHolder2.getPosition(v). Only taps on cl_root with a non-null
     * item reach the listener, and other view ids are ignored.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if(entity!=null){
            when(v?.id){
                R.id.cl_root -> {
                    listener?.onItemClick(position, entity)
                }
            }
        }
    }

    interface ItemClickListener{
        fun onItemClick(index:Int,entity:MuaGroupPhotoEntity)
    }

    fun setListener(l:ItemClickListener?){
        listener = l
    }

    fun getListener(): ItemClickListener? {
        return listener
    }

    /**
     * The row is inflated against the parent without attaching, since RecyclerView adds it itself.
     * The adapter is passed in as the holder's click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.mua_item_group_photo, parent, false)
        return GroupPhotoViewHolder(view,this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because onCreateViewHolder only ever creates
        // GroupPhotoViewHolder.
        val viewHolder = holder as GroupPhotoViewHolder
        val entity = getItem(position)
        viewHolder.bindPosition(position,entity,this)
    }

    class GroupPhotoViewHolder(itemView: View,l:View.OnClickListener) : BaseViewHolder2<MuaGroupPhotoEntity,GroupPhotoAdapter>(itemView) {

        /**
         * Delegates are created in declaration order, so the init block must stay below these
         * lines. It reads rootLayout, so that view is looked up at construction, and the other two
         * on first bind.
         */
        val rootLayout by lazy { findRootView(itemView) }

        val svgaView by lazy { findSvgaView(itemView) }

        val nameView by lazy { findNameView(itemView) }

        override fun bindPosition(index: Int, entity: MuaGroupPhotoEntity?,adapter:GroupPhotoAdapter) {
            super.bindPosition(index, entity,adapter)
            // This is skipped when the layout has no SVGA view, so null entities still bind
            // without error.
            svgaView?.let {
                val photo = entity?.photo
                val svga = SvgaAttributeBuilder.buildSvgaFromAttributes(entity?.textSvgaKv, entity?.imgSvgaKv)
                // If the entity or its stopFrame is null, the stop frame is 0.
                val stopFrame = entity?.stopFrame ?:0
                SVGAUtil.loadUrl(photo,it,svga,stopFrame)
            }
            // A null entity sets the text to null, which clears the name left by a recycled row.
            nameView?.text = entity?.name
        }

        private fun findRootView(itemView: View):ViewGroup?{
            return itemView.findViewById(R.id.cl_root)
        }

        private fun findSvgaView(itemView: View):SVGAImageView?{
            return itemView.findViewById(R.id.svga_group_photo)
        }

        private fun findNameView(view: View):TextView?{
            return view.findViewById(R.id.tv_with_username)
        }

        init {
            setClickListener(l,rootLayout)
        }

    }
}
