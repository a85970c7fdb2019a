/*
 * Backs a RecyclerView with a plain list of items, each handed to Glide, which loads Files and
 * path Strings alike, in views inflated from itemLayoutResId, whose root must be an ImageView.
 * add, addAll and clear change only the list, so the caller must notify the adapter afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britemex.photocam.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Shows each item, a file or a path, as a thumbnail that reports its clicks. */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<Object> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    /**
     * Read in onCreateViewHolder, so a subclass must set it before the first view is made.
     */
    public int itemLayoutResId = R.layout.item_image;

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
    }

    public void addAll(Collection<?> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(itemLayoutResId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(getItem(position)).into((ImageView) holder.itemView);
        // The click handler is set anew on every bind and reads onItemClickListener only when
        // clicked, so the listener can be set or changed after binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Gives the position at click time, after any moves or removals since binding, and
                // -1 once the item is gone.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
