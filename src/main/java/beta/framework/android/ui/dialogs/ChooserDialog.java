/*
 * A bottom-sheet fragment that shows a vertical list of tappable rows built from ChooserItem
 * values, styled by an optional DialogCustomizer, and passes the tapped row's index to an
 * ItemClickListener. getInstance stores the items, listener and customizer before the fragment is
 * shown. onCreateView inflates the layout and binds the ViewHolder, and onViewCreated then calls
 * notifyItemChanged. That method applies the customizer and rebuilds every row into either the
 * scrolling or the plain container. Each row carries its list index as its view tag, and onClick
 * reads that tag back, so notifyItemChanged only works once onCreateView has set vholder.
 */
package beta.framework.android.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import beta.framework.android.R;
import beta.framework.android.util.UIUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class ChooserDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = ChooserDialog.class.getSimpleName();
    /**
     * Passed as the size argument to UIUtils.loadImageCutQuality for every item image loaded from
     * a URL.
     */
    private static final int MAX_URL_IMAGE_SIZE = 400;
    private Context context;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * setChooserItems copies the caller's entries into this list, so adding to or removing from
     * the caller's list afterwards does not change the rows.
     */
    private ArrayList<ChooserItem> items = new ArrayList<>();
    /**
     * Copied from the customizer in customizeDialog and reused for every row. It is only refreshed
     * while a customizer is set, so a later null customizer leaves the previous value in place.
     */
    private Integer defaultItemTextColor;
    private Typeface typeface;
    private ChooserDialog.ItemClickListener listener;
    private ChooserDialog.DialogCustomizer dialogCustomizer;
    /**
     * Null until onCreateView runs. notifyItemChanged and customizeDialog dereference it without a
     * check.
     */
    public ViewHolder vholder;

    public static ChooserDialog getInstance(ArrayList<ChooserItem> items, ChooserDialog.ItemClickListener listener,
                                            ChooserDialog.DialogCustomizer customizer){
        ChooserDialog dialog = new ChooserDialog();
        dialog.setChooserItems(items);
        dialog.setItemClickListener(listener);
        dialog.setDialogCustomizer(customizer);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context and resources are captured here rather than at construction because the fragment
        // has no context before it is attached.
        this.context = getContext();
        this.inflater = inflater;
        this.resources = context.getResources();
        View view = inflater.inflate(R.layout.dialog_chooser, container, false);
        vholder    = new ViewHolder(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Rows are built here because the containers they go into only exist once the view is
        // inflated.
        notifyItemChanged();
    }

    /**
     * Applies the customizer's dialog-level settings to the root and title. Any setting left null
     * keeps whatever the layout defines, except the title, which is hidden whenever dialogTitle is
     * null.
     */
    private void customizeDialog() {
        if(dialogCustomizer == null)
            return;
        this.typeface = dialogCustomizer.typeface;
        this.defaultItemTextColor = dialogCustomizer.defaultItemsTextColor;

        if(dialogCustomizer.backgroundColor != null)
            vholder.root.setBackgroundColor(dialogCustomizer.backgroundColor);
        vholder.title.setVisibility(dialogCustomizer.dialogTitle != null ? View.VISIBLE : View.GONE);
        if(dialogCustomizer.dialogTitle != null)
            vholder.title.setText(dialogCustomizer.dialogTitle);
        if(dialogCustomizer.titleColor != null)
            vholder.title.setTextColor(dialogCustomizer.titleColor);
        // The title gets its own background; without one the dialog root shows through.
        if(dialogCustomizer.titleBackgroundColor != null)
            vholder.title.setBackgroundColor(dialogCustomizer.titleBackgroundColor);
        if(dialogCustomizer.titleSize != null)
            vholder.title.setTextSize(dialogCustomizer.titleSize);
        if(dialogCustomizer.typeface != null)
            vholder.title.setTypeface(dialogCustomizer.typeface);
    }


    /**
     * Public so callers can rebuild the rows after changing the items or the customizer. It must
     * run after onCreateView, and each call discards all existing rows and recreates them.
     */
    public void notifyItemChanged(){
        customizeDialog();
        // Without a customizer the dialog uses the plain, non-scrolling container.
        final boolean scrollable = dialogCustomizer != null && dialogCustomizer.scrollable;
        vholder.scrollView.setVisibility(scrollable ? View.VISIBLE : View.GONE);
        vholder.linear.setVisibility(!scrollable ? View.VISIBLE : View.GONE);

        // Paddings go on both containers so whichever one is visible gets them. The array order is
        // left, top, right, bottom, as set by setDialogPaddings.
        if (dialogCustomizer != null && dialogCustomizer.paddings != null) {
            vholder.scrollView.setPadding(
                    dialogCustomizer.paddings[0],
                    dialogCustomizer.paddings[1],
                    dialogCustomizer.paddings[2],
                    dialogCustomizer.paddings[3]);

            vholder.linear.setPadding(
                    dialogCustomizer.paddings[0],
                    dialogCustomizer.paddings[1],
                    dialogCustomizer.paddings[2],
                    dialogCustomizer.paddings[3]);
        }

        // Both containers are emptied so a repeated call neither duplicates rows nor leaves old
        // rows in the container that is now hidden.
        vholder.scrollLinear.removeAllViews();
        vholder.linear.removeAllViews();
        LinearLayout linearLayout = scrollable ? vholder.scrollLinear : vholder.linear;
        // The loop index becomes each row's tag. For example, the third item gets tag 2, and
        // tapping it reports position 2 to the listener.
        for(int i = 0; i < items.size(); i++){
            View view = createItemView(items.get(i), linearLayout, i, typeface, defaultItemTextColor);
            view.setOnClickListener(this);
            linearLayout.addView(view);
        }
    }

    public void setDialogCustomizer(ChooserDialog.DialogCustomizer dialogCustomizer) {
        this.dialogCustomizer = dialogCustomizer;
    }

    public void setChooserItems(ArrayList<ChooserItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setItemClickListener(ChooserDialog.ItemClickListener listener) {
        this.listener = listener;
    }

    public String getDialogTag() {
        return TAG;
    }

    /**
     * Holds the views looked up by id from the dialog layout, so notifyItemChanged and
     * customizeDialog do not search the layout again.
     */
    public class ViewHolder{
        private View root;
        private ScrollView scrollView;
        private LinearLayout linear;
        private LinearLayout scrollLinear;
        private TextView title;
        /**
         * Set to false in onDestroyView so code holding this holder can tell, through isAlive(),
         * that its views no longer belong to a live dialog.
         */
        boolean isAlive = true;

        public ViewHolder(View root){
            this.root = root;
            linear = this.root.findViewById(R.id.linear);
            scrollView = this.root.findViewById(R.id.scroll);
            scrollLinear = this.root.findViewById(R.id.scroll_linear);
            title = this.root.findViewById(R.id.title);
        }

        public boolean isAlive() {
            return isAlive;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vholder.isAlive = false;
    }

    @Override
    public void onClick(View view) {
        if(listener == null)
            return;
        // The cast relies on createItemView having stored an Integer position as the tag of every
        // row view.
        final int position = (int) view.getTag();
        listener.itemClicked(position);
    }

    /**
     * Inflates either the item's custom layout or the default row layout. The image, text and
     * divider views are each looked up by id and skipped when absent, so a custom layout may omit
     * any of them. A null item yields an empty row that still carries its position.
     */
    public View createItemView(ChooserItem item, LinearLayout parent, int position,
                               Typeface typeface, Integer defaultTextColor){
        View view;
        if(item != null && item.customLayout != null)
            view = inflater.inflate(item.customLayout, parent, false);
        else
            view = inflater.inflate(R.layout.dialog_chooser_item, parent, false);
        ImageView imageView = view.findViewById(R.id.image);
        TextView titleView = view.findViewById(R.id.text);
        View divider = view.findViewById(R.id.divider);


        // The tag is set before the null check so that even a row for a null item reports its
        // position when clicked.
        view.setTag(position);
        if(item == null)
            return view;
        // SRC_IN tinting keeps the drawable's shape and replaces its colors with the mask color.
        if(item.imageRes != null && imageView != null){
            imageView.setImageResource(item.imageRes);
            if (item.imageColorMask != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null)
                    drawable.setColorFilter(item.imageColorMask, PorterDuff.Mode.SRC_IN);
            }
        }
        // The URL image is requested after the resource image. The resource id, or -1 when there
        // is none, is passed to the loader as well. The tint is applied again in onSuccess because
        // the loaded drawable replaces the one tinted above.
        if(item.imageUrl != null && imageView != null) {
            UIUtils.loadImageCutQuality(getContext(), imageView, item.imageUrl, MAX_URL_IMAGE_SIZE,
                    item.imageRes != null ? item.imageRes : -1, new Callback() {
                @Override
                public void onSuccess() {
                    if (item.imageColorMask != null) {
                        Drawable drawable = imageView.getDrawable();
                        if (drawable != null)
                            drawable.setColorFilter(item.imageColorMask, PorterDuff.Mode.SRC_IN);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }


        if(titleView != null) {
            // the item's own color wins, the dialog-wide default is the fallback
            final Integer textColor = item.textColor != null ? item.textColor : defaultTextColor;
            // A null title is shown as empty text rather than passed to setText as null.
            titleView.setText(item.title == null ? "" : item.title);
            if (textColor != null)
                titleView.setTextColor(textColor );
            if (typeface != null)
                titleView.setTypeface(typeface);
            // TextView.setTextSize(float) treats the value as scaled pixels (sp).
            if (item.textSize != null)
                titleView.setTextSize(item.textSize);
        }

        if(divider != null) {
            // showDivider is false unless a constructor sets it, so the divider is hidden by
            // default.
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            if (item.dividerColor != null)
                divider.setBackgroundColor(item.dividerColor);
        }

        return view;
    }

    public interface ItemClickListener{
        void itemClicked(int position);
    }

    /**
     * Row data with no setters. Every constructor chains to the eight-argument one, and the
     * layout-taking constructors assign customLayout afterwards because the constructor they
     * delegate to has no such parameter. Fields not given stay null, and showDivider stays false.
     */
    public static class ChooserItem {

        private Integer customLayout;
        private String imageUrl;
        private String title;
        private Integer imageRes;
        private Integer textColor;
        private Integer imageColorMask;
        private Integer textSize;
        private Integer dividerColor;
        private boolean showDivider;

        /**
         * This overload takes imageUrl before imageRes, unlike the other constructors.
         */
        public ChooserItem(int customLayout, String title, String imageUrl, Integer imageRes) {
            this(title, imageRes, imageUrl, null, null, null, false, null);
            this.customLayout = customLayout;
        }

        public ChooserItem(String title, Integer imageRes) {
            this(title, imageRes, null, null, null, false, null);
        }

        public ChooserItem(String title, Integer imageRes, Integer textColor, Integer imagColorMask,
                           Integer textSize, boolean showDivider, Integer dividerColor) {
            this(title, imageRes, null, textColor, imagColorMask, textSize, showDivider, dividerColor);
        }

        public ChooserItem(String title, Integer imageRes, String imageUrl, Integer textColor, Integer imagColorMask,
                           Integer textSize, boolean showDivider, Integer dividerColor) {
            this.title = title;
            this.imageRes = imageRes;
            this.textColor = textColor;
            this.imageColorMask = imagColorMask;
            this.textSize = textSize;
            this.dividerColor = dividerColor;
            this.showDivider = showDivider;
            this.imageUrl = imageUrl;
        }

        public ChooserItem(Integer customLayout, String title, Integer imageRes, Integer textColor, Integer imagColorMask,
                           Integer textSize, boolean showDivider, Integer dividerColor) {
            this(title, imageRes, textColor, imagColorMask, textSize, showDivider, dividerColor);
            this.customLayout = customLayout;
        }

        public ChooserItem(Integer customLayout, String title, Integer imageRes, String imageUrl, Integer textColor, Integer imagColorMask,
                           Integer textSize, boolean showDivider, Integer dividerColor) {
            this(title, imageRes, imageUrl, textColor, imagColorMask, textSize, showDivider, dividerColor);
            this.customLayout = customLayout;
        }

        public ChooserItem(int customLayout, String title, Integer imageRes) {
            this(title, imageRes, null, null, null, false, null);
            this.customLayout = customLayout;
        }
    }

    /**
     * Mutable dialog settings. Null or false values leave the layout's own styling in place.
     * Changes take effect on the next notifyItemChanged, which reads them through customizeDialog.
     */
    public static class DialogCustomizer {
        private String dialogTitle;
        private Integer backgroundColor;
        private Integer titleBackgroundColor;
        private Integer defaultItemsTextColor;
        private Integer titleColor;
        private Integer titleSize;
        private boolean scrollable;
        private Typeface typeface;
        private int[] paddings;

        public DialogCustomizer() {}

        /**
         * Sets only the background color, leaves default item text color unset and selects the
         * non-scrolling container.
         */
        public DialogCustomizer(Integer backgroundColor) {
            this(backgroundColor, null, false);
        }

        public DialogCustomizer(Integer backgroundColor, Integer defaultItemsTextColor, boolean scrollable) {
            this.backgroundColor = backgroundColor;
            this.defaultItemsTextColor = defaultItemsTextColor;
            this.scrollable = scrollable;
        }

        public String getDialogTitle() {
            return dialogTitle;
        }

        public void setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
        }

        public Integer getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public Integer getTitleBackgroundColor() {
            return titleBackgroundColor;
        }

        public void setTitleBackgroundColor(Integer titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
        }

        public Integer getTitleSize() {
            return titleSize;
        }

        public void setTitleSize(Integer titleSize) {
            this.titleSize = titleSize;
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        public Integer getDefaultItemsTextColor() {
            return defaultItemsTextColor;
        }

        public void setDefaultItemsTextColor(Integer defaultItemsTextColor) {
            this.defaultItemsTextColor = defaultItemsTextColor;
        }

        public Integer getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(Integer titleColor) {
            this.titleColor = titleColor;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Values are in pixels, in View.setPadding order. Each call replaces the whole array.
         */
        public void setDialogPaddings(int left, int top, int right, int bottom) {
            this.paddings = new int[] {left, top, right, bottom};
        }

        /**
         * Returns the stored array itself, so changing its entries alters the paddings used on the
         * next rebuild.
         */
        public int[] getPaddings() {
            return paddings;
        }
    }
}
