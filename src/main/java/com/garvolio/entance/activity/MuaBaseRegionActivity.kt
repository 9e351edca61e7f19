/*
 * A base screen that lists entities sorted by letter, with a side letter index that scrolls the
 * list. onCreate runs initWidget, initListener and initData in that order, and subclasses supply
 * the title, adapter, letter and selection handling. A subclass calls setEntities, which builds
 * the sorted list, the distinct sorted letters and the first position of each letter. The index
 * listener then uses these to jump.
 */
package com.garvolio.entance.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.basconfig.entity.MuaBaseLetterEntity
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.entance.R
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.view.MuaHolderView
import com.garvolio.views.view.MuaLetterIndexView

abstract class MuaBaseRegionActivity<T : MuaBaseLetterEntity, A : MuaBaseAdapter<T>> : MuaBasisActivity() {
    private var titleText: TextView? = null
    private var titleBack: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var letterIndexView: MuaLetterIndexView? = null
    private var entities: List<T>? = null
    private var adapter: A? = null
    private var holderView: MuaHolderView? = null
    private var letters: List<String>? = null
    private var sortedEntities: List<T>? = null
    /**
     * Runs parallel to letters, so letterPositions[i] is the list position of the first entity
     * whose letter is letters[i].
     */
    private var letterPositions: List<Int> = emptyList()

    @CallSuper
    abstract fun initData()
    abstract fun createTitle(): CharSequence?
    abstract fun onItemSelected(item: T?)
    abstract fun createAdapter(): A?

    protected fun setHolderView(holderView: MuaHolderView?) {
        this.holderView = holderView
    }

    protected fun getHolderView(): MuaHolderView? {
        return holderView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: initListener needs the views and the adapter that initWidget sets up,
        // and initData runs last so that setEntities finds an adapter ready.
        initWidget()
        initListener()
        initData()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_region
    }

    open fun initWidget() {
        titleText = findViewById(com.garvolio.views.R.id.mua_title_text)
        titleBack = findViewById(com.garvolio.views.R.id.mua_rl_title_back)
        holderView = findViewById(com.garvolio.views.R.id.mhv_holder)
        recyclerView = findViewById(R.id.rvRegion)
        letterIndexView = findViewById(R.id.mlivRegion)

        titleText?.text = createTitle()
        adapter = createAdapter()
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            // Qualified so that it reads the activity's adapter field rather than the
            // RecyclerView's own adapter property.
            adapter = this@MuaBaseRegionActivity.adapter
        }
    }

    open fun initListener() {
        titleBack?.setDebouncedClickListener {
            onBack()
        }
        adapter?.setOnItemClickListener(object : OnItemClickListener<T> {
            override fun onItemClick(position: Int, item: T?) {
                // Null items are dropped here, so onItemSelected is never given null from a click.
                item ?: return
                onItemSelected(item)
            }
        })
        // The index view reports an index into letters, which letterPositions maps to a list
        // position. For example, with letters [A, C] and positions [0, 3], tapping C scrolls to 3.
        // Both lists must have the same length and order.
        letterIndexView?.setOnListener { position, letter ->
            val targetPosition = letterPositions[position]
            scrollToPosition(targetPosition)
        }
    }

    open fun onBack() {
        finish()
    }

    open fun setEntities(entities: List<T>) {
        this.entities = entities
        // Must run first, because the adapter and the index view receive the lists it rebuilds.
        buildLetterIndex()
        adapter?.setData(sortedEntities)
        letterIndexView?.setLetters(letters)
    }

    private fun buildLetterIndex() {
        val letterList = mutableListOf<String>()
        val entityList = mutableListOf<T>()
        val positionList = mutableListOf<Int>()
        // Non-null here because setEntities assigns it just before; null items are skipped and
        // left out of the list.
        entities!!.forEachIndexed { index, item ->
            item?.let {
                entityList.add(it)
                // Index letters come from getLetter2, but the sort and the position lookup below
                // use each entity's letter property, so the two need to match for every letter to
                // get a position.
                val letter = getLetter2(it)
                if (letter != null) {
                    // Duplicates keep only their first occurrence, and a null letter adds no index
                    // entry, although the entity is still listed.
                    if (!letterList.contains(letter)) {
                        letterList.add(letter)
                    }
                }
            }
        }

        // Lexicographic string sort; for example, B, A, C becomes A, B, C. The entity sort is
        // stable, so entities sharing a letter keep their incoming order.
        if (letterList.size > 1) letterList.sortBy { it }
        if (entityList.size > 1) entityList.sortBy { it.letter }

        // For every letter, remember the position of the first entity carrying it
        letterList.forEach { letter ->
            entityList.forEachIndexed { position, entity ->
                if (letter == entity.letter) {
                    positionList.add(position)
                    // Leaves the inner scan for this letter after its first match. For example,
                    // sorted letters A, A, B give positions [0, 2]. A letter with no matching
                    // entity adds nothing, which shifts the later positions.
                    return@forEach
                }
            }
        }
        letters = letterList
        sortedEntities = entityList
        letterPositions = positionList
    }

    /**
     * A target outside the visible children is brought into view with smoothScrollToPosition. A
     * visible target is scrolled by its top offset so that it lands at the top of the list.
     */
    private fun scrollToPosition(position: Int) {
        recyclerView?.let { recyclerView ->
            val firstVisibleItem = recyclerView.getChildAt(0)
            val lastVisibleItem = recyclerView.getChildAt(recyclerView.childCount - 1)

            val firstVisibleIndex = recyclerView.getChildAdapterPosition(firstVisibleItem)
            val lastVisibleIndex = recyclerView.getChildAdapterPosition(lastVisibleItem)

            when {
                position < firstVisibleIndex -> recyclerView.smoothScrollToPosition(position)
                position > lastVisibleIndex -> recyclerView.smoothScrollToPosition(position)
                else -> {
                    // Child indexes follow adapter positions offset by the first visible one; for
                    // example, if the first visible item is 5 and the target is 8, child 3 is used
                    // and its top pixel gives the scroll distance.
                    val offset = position - firstVisibleIndex
                    val targetView = recyclerView.getChildAt(offset)
                    val topOffset = targetView?.top ?: 0
                    recyclerView.smoothScrollBy(0, topOffset)
                }
            }
        }
    }


    /**
     * Supplies the index letter for an item; returning null keeps the item out of the index but
     * not out of the list.
     */
    abstract fun getLetter2(item: T): String?
}
