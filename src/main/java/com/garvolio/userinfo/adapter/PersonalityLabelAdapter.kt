/*
 * Renders a user's tags as a RecyclerView list with three row kinds: ordinary labels, a
 * sex-and-age label with an icon, and an edit entry. getItemViewType picks the kind from flags on
 * each entry, and onCreateViewHolder inflates the matching holder. onBindViewHolder then hands
 * every holder its position, entry and this adapter, so bindPosition can read the adapter's mode
 * flags. The adapter is also the click listener given to every holder: onClick maps the clicked
 * view back to a position and forwards the event to an OnLabelActionListener. The mode flags and
 * selectedPosition are plain fields, so changes to them only show once rows are rebound.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.userinfo.R
import com.garvolio.views.layoutmanager.FlowLayoutManager

class PersonalityLabelAdapter( context: Context) : MuaBaseAdapter<MuaUserTagEntry>(context) ,
    View.OnClickListener {
    companion object {
        const val TYPE_LABEL = 0
        const val TYPE_EDIT = 1
        const val TYPE_SEX_AGE = 2 // 性别年龄
    }

    // 是否可选
    var selectable = false

    // 是否多选
    var multiSelect = false

    // 是否是编辑模式
    var editMode = false

    // 是否可以选择
    var allowSelect = false

    // 回调
    var listener :OnLabelActionListener? = null
    var layoutManager:FlowLayoutManager?=null

    private val TAG="MuaPersonalityLabelsAdapter"

    var hostContext:Context = context
    /**
     * Resolves the row through BaseViewHolder2.getPosition and stops when there is no entry at
     * that position. Edit rows go to onEditClick whichever of their views was clicked. Other rows
     * are routed by view id, so a click on a view with neither id calls no callback. The entry is
     * handed on as a MuaTabEntity.
     */
    override fun onClick(v: View?) {
        val viewHolder = BaseViewHolder2.getPosition(v)
        val entry = getItem(viewHolder)
        entry?:return
        val viewType = getItemViewType(viewHolder)
        if(viewType==TYPE_EDIT){
            listener?.onEditClick(viewHolder,entry)
        }else{
            when (v?.id) {
                R.id.ll_label_root -> {
                    listener?.onLabelClick(viewHolder,entry)
                }
                R.id.ll_more_root -> {
                    listener?.onMoreClick(viewHolder,entry)
                }
            }
        }
    }

    /**
     * Index of the selected row, with -1 meaning none. In edit mode, only this row shows its more
     * button on normal tabs, and with -1 every more button stays hidden.
     */
    var selectedPosition = -1

    /**
     * Base holder for ordinary labels. It is open so the sex-and-age holder can reuse its views
     * and its binding.
     */
    open class LabelViewHolder : BaseViewHolder2<MuaUserTagEntry, PersonalityLabelAdapter> {
        private val nameView:TextView? by lazy {
            findNameView(itemView )
        }

        protected val moreRoot:View? by lazy {
            findMoreRoot(itemView )
        }

        protected val labelRoot:View? by lazy {
            findLabelRoot(itemView )
        }

        /**
         * The lazy view lookups run on first use; for labelRoot and moreRoot, that first use is
         * this constructor call.
         */
        constructor(itemView: View, listener: View.OnClickListener) : super(itemView) {
            bindClickListener(listener, TYPE_LABEL, labelRoot, moreRoot)
        }

        private fun findNameView(itemView: View): TextView {
            return itemView.findViewById(R.id.tv_name)
        }

        private fun findMoreRoot(itemView: View): View {
            return itemView.findViewById(R.id.ll_more_root)
        }

        private fun findLabelRoot(itemView: View): View {
            return itemView.findViewById(R.id.ll_label_root)
        }

        override fun bindPosition(position: Int, entry: MuaUserTagEntry?, adapter: PersonalityLabelAdapter) {
            super.bindPosition(position, entry, adapter)

            // isSelectedState depends only on multiSelect and allowSelect, not on this entry. With
            // both true, every row shows white normal-weight text; otherwise every row shows grey
            // bold text.
            val hasSelectState = adapter.selectedPosition != -1
            val isSelectedView = adapter.selectedPosition == position
            val isSelectedState = adapter.multiSelect && adapter.allowSelect
            nameView?.let {
                it.text = entry?.name ?: ""
            }
            nameView?.let {
                it.setTextColor(ColorResourceHelper.getColor(if (isSelectedState) {
                    com.garvolio.im.R.color.color_FFFFFF
                }else {
                    com.garvolio.framework.R.color.color_B3B4B7
                }))
            }
            nameView?.let {
                it.setTypeface(null, if (isSelectedState){
                    Typeface.NORMAL}else{
                    Typeface.BOLD})
            }
            // When selectable is on, the background follows the entry's own isSelected flag, with
            // null counting as false. When it is off, every label uses the selected background.
            if (adapter.selectable) {
                labelRoot?.let {
                    val isSelected = entry?.isSelected?:false
                    it.setBackgroundResource(if (isSelected) R.drawable.mua_bg_personality_label_selected else R.drawable.mua_bg_personality_label_normal)
                }
            } else {
                labelRoot?.let {
                    it.setBackgroundResource(R.drawable.mua_bg_personality_label_selected)
                }
            }
            // The more button shows only in edit mode, on a normal tab, at the selected position.
            // With selectedPosition 3, row 3 shows it and row 5 hides it; with -1, all rows hide
            // it.
            if (adapter.editMode&&entry?.isNormalTab==true) {
                if (hasSelectState) {
                    moreRoot?.let {
                        it.visibility = if (isSelectedView) View.VISIBLE else View.GONE
                    }
                } else {
                    moreRoot?.let {
                        it.visibility = View.GONE
                    }
                }
            } else {
                moreRoot?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reuses the label views and binding of LabelViewHolder and adds a gender icon.
     */
    class SexAgeLabelViewHolder : LabelViewHolder {
        private val iconView:ImageView? by lazy {
            findIconView(itemView)
        }
        /**
         * The base constructor has already registered the label root with TYPE_LABEL; this second
         * call registers it again, with TYPE_SEX_AGE.
         */
        constructor(itemView: View, listener: View.OnClickListener) : super(itemView, listener) {
            bindClickListener(listener,TYPE_SEX_AGE,labelRoot)
        }

        private fun findIconView(itemView: View):ImageView {
            return itemView.findViewById(R.id.iv_icon)
        }

        override fun bindPosition(position: Int, entry: MuaUserTagEntry?, adapter: PersonalityLabelAdapter) {
            // The base binding runs first, then the icon. An entry with isBoy gets the boy
            // drawable and any other entry gets the girl drawable, but the icon stays hidden
            // unless isBoy or isGirl is true.
            super.bindPosition(position, entry, adapter)
            iconView?.let {
                it.setImageResource(if (entry?.isBoy == true) R.drawable.mua_icon_sex_age_label_boy else R.drawable.mua_icon_sex_age_label_girl )
            }
            iconView?.let {
                it.visibility=if (entry?.isBoy == true || entry?.isGirl == true ) View.VISIBLE else View.GONE
            }
        }
    }
    /**
     * Holder for the edit entry. Its whole root view is registered with TYPE_EDIT, and onClick
     * sends every click on it to onEditClick.
     */
    class EditLabelViewHolder: BaseViewHolder2<MuaUserTagEntry, PersonalityLabelAdapter> {
        private val rootView:View by lazy {
            findRootView(itemView)
        }

        private val nameView:TextView by lazy {
            findNameView(itemView)
        }

        private val iconView:ImageView by lazy {
            findIconView(itemView)
        }

        constructor(itemView: View, listener: View.OnClickListener) : super(itemView) {
            bindClickListener(listener, TYPE_EDIT, rootView)
        }

        private fun findRootView(itemView: View):View {
            return itemView.findViewById(R.id.ll_root)
        }

        private fun findNameView(itemView: View):TextView {
            return itemView.findViewById(R.id.tv_name)
        }

        private fun findIconView(itemView: View):ImageView {
            return itemView.findViewById(R.id.iv_icon)
        }

        override fun bindPosition(position: Int, entry: MuaUserTagEntry?, adapter: PersonalityLabelAdapter) {
            // Only the name is set here; the adapter's selection and mode flags do not affect this
            // row.
            super.bindPosition(position, entry, adapter)
            nameView?.let {
                it.text = entry?.name
            }
        }
    }

    // 默认标签创建
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than TYPE_EDIT or TYPE_SEX_AGE uses the ordinary label layout.
        return when (viewType) {
            TYPE_EDIT -> {
                EditLabelViewHolder(inflate2(R.layout.mua_item_personality_edit_label, parent), this)
            }
            TYPE_SEX_AGE -> {
                SexAgeLabelViewHolder(inflate2(R.layout.mua_item_sex_age_label, parent), this)
            }
            else -> {
                LabelViewHolder(inflate2(R.layout.mua_item_personality_label, parent), this)
            }
        }
    }
    /**
     * Every holder created above extends BaseViewHolder2, so this cast holds. getItem may return
     * null, and each bindPosition handles that with safe calls.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder2<MuaUserTagEntry, PersonalityLabelAdapter>).bindPosition(position, getItem(position), this)
    }

    override fun getItemViewType(position: Int): Int {
        val tabEntity = getItem(position)
        // isEditTab is checked before isSexAgeTab, so an entry with both flags becomes an edit
        // row, and a null entry becomes TYPE_LABEL.
        return if (tabEntity?.isEditTab == true) {
            TYPE_EDIT
        } else if(tabEntity?.isSexAgeTab == true){
            TYPE_SEX_AGE
        }else{
            TYPE_LABEL
        }
    }

    // 点击事件回调
    interface OnLabelActionListener {
        // 点击标签
        fun onLabelClick(pos:Int, tag:MuaTabEntity?)
        // 点击标签的更多
        fun onMoreClick(pos:Int,tag:MuaTabEntity?)
        // 点击编辑标签
        fun onEditClick(pos:Int,tag:MuaTabEntity?)
    }
}
