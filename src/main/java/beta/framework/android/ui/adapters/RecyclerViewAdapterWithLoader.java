/*
 * Adds an optional loader row after a subclass's items. The subclass supplies the item count
 * through mGetItemCount and its holders through mOnCreateViewHolder. While updating is true, the
 * adapter reports one extra position and types any position at or past the item count as the
 * loader. It builds a ProgressBar holder for that position and binds only this class's ViewHolder,
 * by position. setUpdating switches the loader row on or off and refreshes the whole list.
 */
package beta.framework.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that shows one loader row after its items while updating.
 */
public abstract class RecyclerViewAdapterWithLoader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these two values, so mOnCreateViewHolder receives TYPE_ITEM
     * unless a subclass overrides getItemViewType.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADER = 1;

    private final LayoutInflater inflater;
    private boolean updating;

    public RecyclerViewAdapterWithLoader(Context context) {
        // Created once from the constructor's context and handed to every mOnCreateViewHolder
        // call.
        inflater = LayoutInflater.from(context);
    }

    public abstract int mGetItemCount();

    public abstract ViewHolder mOnCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Named get, not is, so Kotlin can use the property {@code updating}.
     */
    public boolean getUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        // Only a real change calls notifyDataSetChanged, so setting the same value again does
        // nothing.
        if (this.updating != updating) {
            this.updating = updating;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and updating set, there are 11 positions, and position 10 is the loader.
        return mGetItemCount() + (updating ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mGetItemCount() ? TYPE_ITEM : TYPE_LOADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADER) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // progress bar.
            return new RecyclerView.ViewHolder(progressBar) {
            };
        }
        return mOnCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loader holder is not this class's ViewHolder, so it is skipped and never bound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
