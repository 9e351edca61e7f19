package refresh.layout;

/**
 * 顶部组件
 */
public interface RefreshHeader extends RefreshInternal {

}
