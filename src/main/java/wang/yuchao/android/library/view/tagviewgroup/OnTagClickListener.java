package wang.yuchao.android.library.view.tagviewgroup;

/**
 * Click callback that gets only the tag's index and tag object, no view.
 */
public interface OnTagClickListener {

    /**
     * 标签点击时调用
     * @param index 被点击标签的下标
     * @param tag   被点击标签的信息
     */
    void onTagClick(int index, Object tag);

}
