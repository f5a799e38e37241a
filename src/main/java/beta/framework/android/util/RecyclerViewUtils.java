/*
 * Queries a LinearLayoutManager about which adapter positions are on screen: whether the first or
 * last item is reached, where a position lies against the visible range, which visible item is
 * widest and which view holders are showing.
 */
package beta.framework.android.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUtils {

    public static boolean isInTheEndReverse(LinearLayoutManager lm) {

        if (lm == null)
            return false;

        // Falls back to partly visible items when none is fully visible, which gives NO_POSITION
        // (-1), as when one item is larger than the screen.
        if (lm.findFirstCompletelyVisibleItemPosition() < 0)
            return lm.findFirstVisibleItemPosition() == 0;
        else
            return lm.findFirstCompletelyVisibleItemPosition() == 0;
    }

    public static boolean isInTheEnd(LinearLayoutManager lm) {

        if (lm == null)
            return false;

        // With 10 items and position 9 fully visible, 9 + 1 >= 10 gives true; an empty adapter
        // also gives true, since -1 + 1 >= 0.
        if (lm.findLastCompletelyVisibleItemPosition() < 0)
            return lm.findLastVisibleItemPosition() + 1 >= lm.getItemCount();
        else
            return lm.findLastCompletelyVisibleItemPosition() + 1 >= lm.getItemCount();
    }

    public static boolean isPositionInTheBeginningRiched(int position, LinearLayoutManager lm) {
        return lm.findFirstVisibleItemPosition() <= position;
    }

    public static boolean isPositionInTheEndRiched(int position, LinearLayoutManager lm) {
        int firstPosition = lm.findFirstVisibleItemPosition();
        if (firstPosition <= position) {
            return false;
        }

        // Uses the attached child count as the visible span: first 5, 4 children and 9 items give
        // 9 >= 9, so true.
        return (firstPosition + lm.getChildCount()) >= lm.getItemCount();
    }

    public static int findPositionForTheBiggestViewOnScreen(LinearLayoutManager lm) {

        int firstPosition = lm.findFirstVisibleItemPosition();
        int childCount = lm.getChildCount();
        int widestPosition;

        if (childCount > 1) {
            widestPosition = firstPosition;
            int widestWidth = 0;
            // the scanned range follows the widest position found so far
            for (int i = firstPosition; i < widestPosition + childCount; i++) {
                View view = lm.findViewByPosition(i);

                Rect viewRect = new Rect();
                if (view != null) {
                    view.getGlobalVisibleRect(viewRect);
                }

                // A missing view leaves the rect empty, width 0; the strict comparison keeps the
                // earlier position when widths tie.
                int width = viewRect.width();

                if (width > widestWidth) {
                    widestWidth = width;
                    widestPosition = i;
                }
            }
            return widestPosition;
        }

        return firstPosition;
    }

    public static List<RecyclerView.ViewHolder> getVisibleViewHolders(RecyclerView recyclerView) {

        List<RecyclerView.ViewHolder> list = new ArrayList<>();

        // The cast throws ClassCastException for any other layout manager; list entries can be
        // null where no holder is bound to a position.
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition =
                layoutManager.findFirstVisibleItemPosition();
        int lastPosition =
                layoutManager.findLastVisibleItemPosition();

        if (firstPosition != RecyclerView.NO_POSITION
                && lastPosition != RecyclerView.NO_POSITION) {
            for (int i = firstPosition; i <= lastPosition; i++) {
                list.add(recyclerView.findViewHolderForAdapterPosition(i));
            }
        }

        return list;
    }
}
