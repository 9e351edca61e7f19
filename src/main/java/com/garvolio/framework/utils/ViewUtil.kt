/*
 * Stateless helpers for Android views: finding and walking views, locating them on screen,
 * measuring text, resizing and inflating views, and reading theme attributes. The object holds no
 * fields, so no call affects another; each works on the views, paints and contexts passed in. The
 * baseline helpers measure a fixed sample string with the caller's Paint, and the text-size
 * helpers go through DensityUtil. The attribute readers wrap each resolved TypedValue with its
 * attribute id in a LiveConfigProtocol, keyed by that id in a map when several are read. Methods
 * that accept nullable views return null or do nothing when given null.
 */
package com.garvolio.framework.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children

import java.util.HashMap

object ViewUtil {

    /**
     * 查找指定View ID的View对象，并返回它。
     *
     * @param viewName 视图名称
     * @param parent 父级视图
     * @return 返回找到的视图，如果没有找到，则返回null
     */
    @JvmStatic
    fun findViewByName(viewName:String? ,parent: ViewGroup):View? {
        val context = parent.context
        // The lookup only covers ids declared under the context's own package name, resolved at
        // runtime by string.
        val viewNameId = context.resources.getIdentifier(viewName, "id", context.packageName)
        // Searches the parent itself and all of its descendants for the resolved id.
        return parent.findViewById(viewNameId)
    }

    /**
     * 判断是否有父视图和子视图的关系
     * @param viewGroup 父视图
     * @param childView 子视图
     * @return 如果有父视图和子视图关系，则返回true；否则返回false
     */
    @JvmStatic
    fun containsView(viewGroup: ViewGroup?, childView: View?): Boolean {
        // 如果 viewGroup 或者 childView 为 null，则返回 false
        if (viewGroup == null || childView == null) {
            return false
        }
        // Fast path for a direct child before the depth-first walk below.
        if (viewGroup == childView.parent) {
            return true
        }
        // 遍历 viewGroup 下所有的子视图
        for (child in viewGroup.children) {
            // 如果当前视图是我们要查找的视图，则返回 true
            if (child == childView) {
                return true
            }

            // 如果当前视图是 ViewGroup，则通过递归调用来判断 viewGroup 和 childView 之间是否有父子关系
            if (child is ViewGroup) {
                // The recursion repeats the direct-parent check at every nested group, so the
                // search returns as soon as any level holds the child.
                if (containsView(child, childView)) {
                    return true
                }
            }
        }

        // 遍历完所有视图，没有找到我们要查找的视图，返回 false
        return false
    }

    /**
     * 计算给定视图的中心点基线位置。
     *
     * @param currentY 视图中心点的Y轴坐标。
     * @param paint 文本的Paint对象。
     * @return 基线位置。
     */
    @JvmStatic
    fun getCenteredTextBaseline(currentY: Int, paint: Paint): Int {
        var bounds = Rect()//绘制后文本区域
        val str = "文本"
        paint.getTextBounds(str, 0, str.length, bounds)
        // Puts the text's vertical center at currentY: for bounds with top -30 and bottom 8
        // (height 38), currentY 100 gives 100 + 19 - 8 = 111, and text spanning 81 to 119 is
        // centered on 100.
        return currentY + bounds.height() / 2 - bounds.bottom
    }

    @JvmStatic
    fun subtractTextBaseline(currentY: Int, paint: Paint): Int {
        var bounds = Rect()//绘制后文本区域
        val str = "文本"
        paint.getTextBounds(str, 0, str.length, bounds)
        // Moves up by the sample's descent below the baseline: bounds.bottom 8 with currentY 100
        // gives 92.
        return currentY - bounds.bottom
    }

    @JvmStatic
    fun addTextBaseline(currentY: Int, paint: Paint): Int {
        var bounds = Rect()//绘制后文本区域
        val str = "文本"
        paint.getTextBounds(str, 0, str.length, bounds)
        // The opposite shift of the method above: currentY 100 with bounds.bottom 8 gives 108.
        return currentY + bounds.bottom
    }

    /**
     * 获取控件在屏幕上的左上角坐标.
     *
     * @param view 控件
     * @return 返回控件左上角的x和y坐标组成的整型数组
     */
    @JvmStatic
    fun getScreenLocation(view:View?):IntArray?{
        var location: IntArray? = null
        // A null view gives null rather than an empty array.
        if (view == null)return location
        location = IntArray(2)
        // Fills x at index 0 and y at index 1, in screen coordinates.
        view.getLocationOnScreen(location) // 得到控件在屏幕中的位置
        return location
    }

    /**
     * 获取控件在屏幕上所占的区域.
     *
     * @param view 控件
     * @return 返回控件在屏幕上的矩形区域
     */
    @JvmStatic
    fun getScreenRect(view:View?):Rect?{
        var rect: Rect? = null
        if (view == null)return rect
        val location = IntArray(2)
        view.getLocationOnScreen(location) // 得到控件在屏幕中的位置
        val topLeftX = location[0]
        val topLeftY: Int = location[1]
        // Right and bottom add the view's laid-out size, so before layout the size is 0 and the
        // rect is empty at the view's location.
        rect = Rect(topLeftX, topLeftY, topLeftX + view.width, topLeftY + view.height)
        return rect
    }

    /**
     * 将View对象转换为Bitmap对象。
     *
     * @param view 指定的View对象。
     * @return 转换后的Bitmap对象。
     */
    @JvmStatic
    fun captureViewBitmap(view: View): Bitmap? {
        // 开启View的缓存
        view.isDrawingCacheEnabled = true

        // 构建View的缓存
        view.buildDrawingCache()

        // 设置View的尺寸
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
        )

        // 更新View的布局
        view.layout(view.x.toInt(), view.y.toInt(), view.x.toInt() + view.measuredWidth, view.y.toInt() + view.measuredHeight)

        // 获取View的缓存Bitmap
        val bitmap = Bitmap.createBitmap(view.drawingCache, 0, 0, view.measuredWidth, view.measuredHeight)

        // 关闭View的缓存
        view.isDrawingCacheEnabled = false
        // The measure above uses EXACTLY at the current width and height, and the layout uses the
        // view's own x and y, so its size and position stay as they were. A view with zero width
        // or height makes Bitmap.createBitmap throw. Here the drawing cache is switched off and
        // freed again.
        view.destroyDrawingCache()

        return bitmap
    }

    /**
     * 测量文本的宽度.
     *
     * @param text  文本内容
     * @param textSize 文本大小
     * @return 文本宽度(单位px)
     */
    @JvmStatic
    fun measureTextWidth(text:String,textSize:Float):Float{
        val textPaint = Paint()
        // The size goes through DensityUtil's dp-to-px and px-to-dp conversions before being set
        // on a new Paint with the default typeface and style, so the caller's font settings play
        // no part.
        textPaint.textSize = DensityUtil.pxToDp(DensityUtil.dpToPx(textSize)).toFloat()
        return textPaint.measureText(text)
    }

    @JvmStatic
    fun logViewTree(tag:String?,rootView:View?){
        if(rootView!=null) {
            if (rootView is ViewGroup){
                // Logs every node depth-first, parent before children, one line per view and
                // without indentation.
                LogUtil.logInfo(tag,rootView.toString())
                for (idx in 0 until rootView.childCount) {
                    logViewTree(tag,rootView.getChildAt(idx))
                }
            } else{
                LogUtil.logInfo(tag,rootView!!.toString())
            }
        }
    }

    @JvmStatic
    fun logViewTreeWithPrefix(tag:String?,preTag:String,rootView:View?){
        if(rootView!=null) {
            if (rootView is ViewGroup){
                LogUtil.logInfo(tag,preTag+"="+rootView.toString())
                for (idx in 0 until rootView.childCount) {
                    // Children go through logViewTree, so only the root's line carries the preTag
                    // prefix.
                    logViewTree(tag,rootView.getChildAt(idx))
                }
            } else{
                LogUtil.logInfo(tag,preTag+"="+rootView!!.toString())
            }
        }
    }

    @JvmStatic
    fun measureTextHeight(text:String,textSize:Float):Int{
        val viewRect = Rect()
        val textPaint = Paint()
        textPaint.textSize = DensityUtil.pxToDp(DensityUtil.dpToPx(textSize)).toFloat()
        // The bounds are the tight glyph box of this exact text, so "a" measures shorter than "Ag"
        // at the same size.
        textPaint.getTextBounds(text,0,text.length,viewRect)
        return viewRect.height()
    }


    @JvmStatic
    fun getTextHeight(text:String,paint:Paint):Int{
        val viewRect = Rect()
        // The same tight-bounds height as above, but with the caller's Paint and its current size
        // and typeface.
        paint.getTextBounds(text,0,text.length,viewRect)
        return viewRect.height()
    }

    /**
     * 测量TextView中的文本宽度
     * @param view 指定的TextView对象
     * @return 文本宽度（像素）
     */
    @JvmStatic
    fun measureTextViewWidth(view: TextView): Float {
        val textPaint: TextPaint = view.paint
        val textContent: String = view.text.toString()
        // Width of the text laid out on one line with no wrapping, using the TextView's own font,
        // size and style.
        return Layout.getDesiredWidth(textContent, 0, textContent.length, textPaint)
    }

    /**
     * 测量文本宽度
     * @param context 上下文
     * @param text 文本内容
     * @param textSize 文本大小
     * @return 文本宽度
     */
    @JvmStatic
    fun measureDesiredWidth(context: Context, text: String, textSize: Float): Float {
        val textView = TextView(context)
        // The TextView setter reads the value as sp, so it is scaled by density and font scale
        // before measuring.
        textView.textSize = textSize
        val textPaint: TextPaint = textView.paint
        return Layout.getDesiredWidth(text, 0, text.length, textPaint)
    }

    @JvmStatic
    fun findViewByTag(view: View?, tag: String?): View? {
        return if (view is ViewGroup) {
            // For a group, the search covers the group itself and its descendants and compares
            // tags with equals.
            view.findViewWithTag(tag)
        } else if (tag != null && tag == view?.tag) {
            view
        } else {
            // A null view, or a plain view searched with a null tag, ends here.
            null
        }
    }

    @JvmStatic
    fun setSizeDp(view: View?, width: Float, height: Float) {
        view?.let {
            val params = view.layoutParams
            // Dp is converted to pixels through DensityUtil; if the view has no layout params,
            // neither size is set.
            params?.width = DensityUtil.dpToPx(width)
            params?.height = DensityUtil.dpToPx(height)
            // Reassigning the same params object makes the view request a new layout; changing the
            // fields alone does not.
            view.layoutParams = params
        }
    }

    @JvmStatic
    fun setWidthDp(view: View?, width: Float) {
        view?.let {
            val params = view.layoutParams
            params?.width = DensityUtil.dpToPx(width)
            view.layoutParams = params
        }
    }

    @JvmStatic
    fun setTopMargin(view: View?, topMargin: Int) {
        view?.let {
            val params = view.layoutParams
            // Only margin-aware params get the new value, given in pixels; other params are
            // reassigned unchanged.
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                (params as ViewGroup.MarginLayoutParams).topMargin = topMargin
            }
            view.layoutParams = params
        }
    }

    @JvmStatic
    fun hasStyledAttr(view: View, attrSet: Int): Boolean {
        // Looks up the single attribute in the context's current theme, so index 0 below refers to
        // that attribute.
        val typedArray: TypedArray = view.context.obtainStyledAttributes(intArrayOf(attrSet))
        val hasValue: Boolean = typedArray.hasValue(0)
        // Recycled right after reading; the TypedArray must not be used after this.
        typedArray.recycle()
        return hasValue
    }

    @JvmStatic
    fun getActivity(view: View?): Activity? {
        val context = view?.context
        // Checked first because an Activity is itself a ContextThemeWrapper and would otherwise
        // take the next branch.
        if (context is Activity) {
            return context
        } else if (context is ContextThemeWrapper) {
            return ActivityStack.resolveActivity(context)
        } else {
            // Other contexts climb the parent chain, retrying with each ancestor's context until
            // one resolves or the chain ends.
            val parent = view?.parent
            return if (parent is View) {
                getActivity(parent)
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        val parent = view?.parent
        if (parent is ViewGroup) {
            // A view without a parent, or whose parent is not a ViewGroup, is left where it is.
            parent.removeView(view)
        }
    }

    @JvmStatic
    fun inflateView(context: Context, view: Any?, merge: Boolean): View? {
        return when (view) {
            is Int -> if (view != 0) {
                // With no root, the layout's root element gets no parent layout params and the
                // third argument attaches nothing.
                LayoutInflater.from(context).inflate(view, null, merge)
            } else {
                null
            }

            is Class<*> -> try {
                with(view) {
                    // The class needs a constructor that takes only a Context and must produce a
                    // View; any failure, including a wrong type, is printed and yields null.
                    getDeclaredConstructor(Context::class.java).newInstance(context) as View
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            is View -> view
            else -> null
        }
    }

    @JvmStatic
    fun inflateViewInGroup(context: Context, view: Any?, root:ViewGroup?, attachToRoot: Boolean): View? {
        return when (view) {
            is Int -> if (view != 0) {
                // When attachToRoot is true and root is not null, the inflater returns root rather
                // than the newly inflated view.
                LayoutInflater.from(context).inflate(view, root, attachToRoot)
            } else {
                null
            }

            is Class<*> -> try {
                with(view) {
                    // Class and View inputs ignore root and are never attached here.
                    getDeclaredConstructor(Context::class.java).newInstance(context) as View
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            is View -> view
            else -> null
        }
    }

    @JvmStatic
    fun inflateLayout(context: Context, view: Int): View {
        // Inflates with no parent, so the layout_ attributes on the layout's root element are not
        // turned into layout params.
        return LayoutInflater.from(context).inflate(view, null)
    }

    @JvmStatic
    fun getViewThemeAttrs(view: View, themeId: Int, attrIds: IntArray): HashMap<Int, LiveConfigProtocol> {
        val hashMap = HashMap<Int, LiveConfigProtocol>()
        val typedArray: TypedArray = view.context.obtainStyledAttributes(themeId, attrIds)
        // Only attributes the style defines are counted, and getIndex maps each back to its
        // position in attrIds: for attrIds [a, b, c] with a and c defined, indexCount is 2 and the
        // keys are a and c.
        val indexCount: Int = typedArray.indexCount
        for (i in 0 until indexCount) {
            with(attrIds[typedArray.getIndex(i)]) {
                // The value is resolved against the view's context theme, not against themeId,
                // which here only decides which attributes get an entry.
                hashMap[this] = resolveViewThemeAttr(view, this)
            }
        }
        typedArray.recycle()
        return hashMap
    }

    @JvmStatic
    fun getThemeAttrs(context: Context, themeId: Int, attrIds: IntArray): HashMap<Int, LiveConfigProtocol> {
        val hashMap = HashMap<Int, LiveConfigProtocol>()
        val theme: Resources.Theme = ContextThemeWrapper(context, themeId).theme
        // Presence is checked in the style, and the values come from a theme built on top of it,
        // unlike the view-based variant above.
        val typedArray = theme.obtainStyledAttributes(themeId, attrIds)
        val indexCount: Int = typedArray.indexCount
        for (i in 0 until indexCount) {
            with(attrIds[typedArray.getIndex(i)]) {
                hashMap[this] = resolveThemeAttr(theme, this)
            }
        }
        typedArray.recycle()
        return hashMap
    }

    @JvmStatic
    fun logViewInfo(
        tag: String?,
        view: View?,
    ) {
        if (view == null) return
        val viewNode = ViewNode(view)
        // The output format comes from ViewNode's toString.
        LogUtil.logInfo(tag,viewNode.toString())
    }

    @JvmStatic
    fun resolveViewThemeAttr(view: View, attrRes: Int): LiveConfigProtocol {
        val theme: Resources.Theme? = view.context?.theme
        val typedValue = TypedValue()
        // resolveRefs true follows references to the final value. The result flag is not checked,
        // and a null theme leaves the TypedValue as created, so a wrapper is returned either way.
        theme?.resolveAttribute(attrRes, typedValue, true)
        return LiveConfigProtocol(attrRes, typedValue)
    }

    @JvmStatic
    fun resolveThemeAttr(theme: Resources.Theme, attrRes: Int): LiveConfigProtocol {
        val typedValue = TypedValue()
        theme.resolveAttribute(attrRes, typedValue, true)
        return LiveConfigProtocol(attrRes, typedValue)
    }

    /**
     * 在指定主题下解析属性值
     */
    @JvmStatic
    fun resolveStyleAttr(context: Context, themeId: Int, attrRes: Int): LiveConfigProtocol {
        // A fresh themed context is built on every call, layering themeId over the context's own
        // theme.
        val theme: Resources.Theme = ContextThemeWrapper(context, themeId).theme
        val typedValue = TypedValue()
        theme.resolveAttribute(attrRes, typedValue, true)
        return LiveConfigProtocol(attrRes, typedValue)
    }

    /**
     * 此方法用于判断指定的文本内容是否可以完整地在指定的容器中显示，不会导致文本内容被截断。<br/>
     * 其中，text参数表示文本内容；textSize参数表示文本大小；leftSafeMargin参数表示左侧安全边距；<br/>
     * rightSafeMargin参数表示右侧安全边距；containerWidth参数表示容器宽度。
     *
     * @param text 文本内容
     * @param textSize 文本大小
     * @param leftSafeMargin 左侧安全边距
     * @param rightSafeMargin 右侧安全边距
     * @param containerWidth 容器宽度
     * @return 是否可以完整地显示文本内容
     */
    @JvmStatic
    fun canFitText(text: String, textSize: Float, leftSafeMargin: Int, rightSafeMargin: Int, containerWidth: Int): Boolean {
        val textWidth = measureTextWidth(text, textSize)
        val remainingWidth = containerWidth - textWidth - leftSafeMargin - rightSafeMargin
        // Strictly positive: a 300 px container with 250 px of text and margins of 20 and 30
        // leaves 0 and returns false.
        return remainingWidth > 0f
    }
}
