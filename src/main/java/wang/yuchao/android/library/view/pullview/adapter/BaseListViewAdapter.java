package wang.yuchao.android.library.view.pullview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView adapter over an ArrayList. A new row is built by initView and initViewHolder; every row,
 * new or recycled, is filled by showItemView.
 */
public abstract class BaseListViewAdapter<T, H extends BaseViewHolder> extends BaseAdapter {
    protected Context context;
    private final ArrayList<T> dataSource = new ArrayList<>();

    public BaseListViewAdapter(Context context) {
        this.context = context;
    }

    protected abstract View initView(ViewGroup parent, int position, T t);

    protected abstract H initViewHolder(View convertView, int position, T t);

    protected abstract View showItemView(View convertView, int position, H viewHolder, T t);

    /**
     * Replaces all rows with the given list (null empties the list).
     */
    public void updateAll(ArrayList<T> list) {
        dataSource.clear();
        if (list != null) {
            dataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given rows after the current ones.
     */
    public void addAll(ArrayList<T> list) {
        if (list != null) {
            dataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list; callers that change it call notifyDataSetChanged.
     */
    public ArrayList<T> getDataSource() {
        return dataSource;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = getItem(position);
        H viewHolder;
        if (convertView == null) {
            convertView = initView(parent, position, t);
            viewHolder = initViewHolder(convertView, position, t);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (H) convertView.getTag();
        }
        return showItemView(convertView, position, viewHolder, t);
    }
}
