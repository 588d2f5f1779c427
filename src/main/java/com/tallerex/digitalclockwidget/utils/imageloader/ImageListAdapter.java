/*
 * Shows DrawableSource items in a list, taking each row's image from a shared MemoryCache.
 * bindDrawable uses a cached drawable at once, or else the launcher icon, and starts an
 * ImageRequest only while the list is idle. When scrolling stops, the visible rows are bound again
 * so the loads skipped during scrolling start then. Rows must carry a ViewHolder tag.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tallerex.digitalclockwidget.R;

import java.util.List;

public class ImageListAdapter extends ArrayAdapter
  implements AbsListView.OnScrollListener
{
  /**
   * Starts true so rows bound before any scroll event load at once.
   */
  private boolean idle = true;
  protected MemoryCache drawableCache = new MemoryCache();

  public ImageListAdapter(Context context, List list) {
    super(context, 0, list);
  }

  protected final void bindDrawable(ImageView imageView, DrawableSource drawableSource)
  {
    if (this.drawableCache.get(drawableSource) != null) {
    	imageView.setImageDrawable((Drawable)this.drawableCache.get(drawableSource));
    } else if (this.drawableCache.isFailed(drawableSource))
    	imageView.setImageResource(R.drawable.ic_launcher);
    else {
      imageView.setImageResource(R.drawable.ic_launcher);
      if (this.idle)
        new ImageRequest(imageView, this.drawableCache).load(getContext(), drawableSource);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.idle = (scrollState == SCROLL_STATE_IDLE);
    if (!this.idle) {
      return;
    }
    int first = view.getFirstVisiblePosition();
    // Index of the last visible child; e.g. positions 10 to 14 give children 0 to 4, bound to
    // items 10 to 14.
    int lastChild = view.getLastVisiblePosition() - first;
    for (int i = 0; ; i++)
    {
      if (i > lastChild)
        return;
      ViewHolder holder = (ViewHolder)view.getChildAt(i).getTag();
      if (holder == null)
        continue;
      bindDrawable(holder.imageView, (DrawableSource)getItem(i + first));
    }
  }
}
