/*
 * Builds, at construction, a tree that mirrors a view hierarchy: each ViewGroup gets one child
 * ViewNode per child view, built recursively. Later changes to the views are not reflected.
 */
package com.garvolio.framework.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

/**
 * 视图树
 */
class ViewNode(view:View) {

    var  view:View
    var  parent:ViewParent
    var  childCount:Int =0
    /**
     * Null for a view that is not a ViewGroup, and an empty list for a ViewGroup with no children.
     */
    var  children:MutableList<ViewNode>? = null

    init {

        this.view = view
        this.parent = view.parent
        val groupView = (view as? ViewGroup)

        groupView?.let {
            children =  mutableListOf()
            for(it in  0 until  groupView.childCount){
                children?.add(ViewNode( groupView?.getChildAt(it)!! ))
            }
            childCount = groupView?.childCount ?: 0
        }
    }

}
