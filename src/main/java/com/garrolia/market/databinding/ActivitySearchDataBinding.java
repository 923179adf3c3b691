/*
 * Holds direct references to every view of the search layout and fills three app slots (icon, name
 * and clickable row) from the first three entries of a SearchApp list. The constructor walks the
 * view tree once into a 23-slot array: slots 0 to 9 are the root and the nine tagged per-app
 * views, and slots 10 to 22 are the id-only views listed in sViewsWithIds. setApps and
 * requestRebind record pending work as bits in dirtyFlags and schedule a pass. executeBindings
 * later takes and clears those bits under the object lock, widens them into per-slot bits, and
 * writes icons, names and the shared click listener. Bit 1 means a new list and bit 2 a full
 * rebind.
 */
package com.garrolia.market.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.SearchApp;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.view.NoScrollGridView;

import java.util.List;

public class ActivitySearchDataBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array the constructor builds; the static block fills
     * it once per class load, before any instance exists.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Only indexes 0, 1 and 2 are read; any later entries are ignored.
     */
    private List<SearchApp> apps;
    /**
     * Created lazily on the first full rebind and then reused, so all three app rows share one
     * instance.
     */
    private ClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's requestRebind() replaces it with 2 before
     * any pass runs. Every read and write is inside synchronized (this).
     */
    private long dirtyFlags = -1L;
    public final LinearLayout appLayout0;
    public final LinearLayout appLayout1;
    public final LinearLayout appLayout2;
    public final AppBarLayout appBar;
    private final LinearLayout rootLayout;
    private final ImageView appIcon1;
    private final TextView appName1;
    private final ImageView appIcon0;
    private final TextView appName0;
    private final ImageView appIcon2;
    private final TextView appName2;
    public final LinearLayout contentRoot;
    public final LinearLayout recommendUI;
    public final NoScrollGridView flowKeywords;
    public final TextView tvChangePage;
    public final FrameLayout listParent;
    public final ProgressBar progressBar;
    public final TextView empty;
    public final TextView loadFail;
    public final ImageButton search;
    public final ListView recycleView;
    public final EditText searchBar;
    public final Toolbar toolbar;

    static {
        sViewsWithIds.put(R.id.appbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.search, 12);
        sViewsWithIds.put(R.id.search_bar, 13);
        sViewsWithIds.put(R.id.content_root, 14);
        sViewsWithIds.put(R.id.recommendUI, 15);
        sViewsWithIds.put(R.id.flow_keywords, 16);
        sViewsWithIds.put(R.id.tv_change_page, 17);
        sViewsWithIds.put(R.id.listParent, 18);
        sViewsWithIds.put(R.id.recycleView, 19);
        sViewsWithIds.put(R.id.empty, 20);
        sViewsWithIds.put(R.id.progressBar, 21);
        sViewsWithIds.put(R.id.load_fail, 22);
    }

    public ActivitySearchDataBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 23 is the slot count: 0 to 9 for the root and the nine per-app views, and 10 to 22 for
        // the id entries.
        Object[] bindings = mapBindings(bindingComponent, view, 23, sIncludes, sViewsWithIds);
        appLayout0 = (LinearLayout) bindings[1];
        // Clears the placeholder tag by which mapBindings located this bound view.
        appLayout0.setTag(null);
        appLayout1 = (LinearLayout) bindings[4];
        appLayout1.setTag(null);
        appLayout2 = (LinearLayout) bindings[7];
        appLayout2.setTag(null);
        appBar = (AppBarLayout) bindings[10];
        contentRoot = (LinearLayout) bindings[14];
        empty = (TextView) bindings[20];
        flowKeywords = (NoScrollGridView) bindings[16];
        listParent = (FrameLayout) bindings[18];
        loadFail = (TextView) bindings[22];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        appIcon0 = (ImageView) bindings[2];
        appIcon0.setTag(null);
        appName0 = (TextView) bindings[3];
        appName0.setTag(null);
        appIcon1 = (ImageView) bindings[5];
        appIcon1.setTag(null);
        appName1 = (TextView) bindings[6];
        appName1.setTag(null);
        appIcon2 = (ImageView) bindings[8];
        appIcon2.setTag(null);
        appName2 = (TextView) bindings[9];
        appName2.setTag(null);
        progressBar = (ProgressBar) bindings[21];
        recommendUI = (LinearLayout) bindings[15];
        recycleView = (ListView) bindings[19];
        search = (ImageButton) bindings[12];
        searchBar = (EditText) bindings[13];
        toolbar = (Toolbar) bindings[11];
        tvChangePage = (TextView) bindings[17];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Calls the override below, so the first pass runs with only bit 2 set. The list is still
        // null then, so every slot is written empty and the click listeners are attached.
        requestRebind();
    }

    /**
     * Accepts only a root whose tag names this layout. Any other view, including one with no tag,
     * raises a RuntimeException that quotes the tag it found.
     */
    public static ActivitySearchDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_search_data_0".equals(view.getTag())) {
            return new ActivitySearchDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Sets only bit 1, so executeBindings() rewrites the six app views but leaves the click listeners alone.
     */
    public void setApps(List<SearchApp> list) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.apps = list;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property listeners hear of the change before the rebind is scheduled.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Returns false for every id, since the super call declares zero observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then zeroing under the lock means a setter called during this pass sets
            // fresh bits for the next pass instead of having them lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String name1 = null;
        String icon2 = null;
        String name2 = null;
        String icon0 = null;
        String name0 = null;
        String icon1 = null;
        String boundIcon0 = null;
        String boundName0 = null;
        String boundIcon1 = null;
        String boundName1 = null;
        String boundIcon2 = null;
        String boundName2 = null;
        boolean listMissing = false;
        // Read once, so all six slot values come from the same list even if setApps runs midway.
        List<SearchApp> list = this.apps;
        // Mask 3 means a new list or a full rebind, and both read the list. Example: a non-null
        // list with dirtyFlags = 1 gives dirtyFlags = 0x1555, and a null list gives 0x2AA9.
        if ((3 & dirtyFlags) != 0) {
            listMissing = list == null;
            // Bits 4..0x1000 read the apps from the list, bits 8..0x2000 bind null when there is no list.
            if ((3 & dirtyFlags) != 0) {
                if (listMissing) {
                    dirtyFlags = dirtyFlags | 8L | 0x20L | 0x80L | 0x200L | 0x800L | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L;
                }
            }
        }
        // Slot 2 uses 0x400 for its icon and 0x10 for its name. getFromList returns null for an
        // index outside the list, so a list holding two apps leaves slot 2's icon and name null.
        if ((0x410L & dirtyFlags) != 0) {
            SearchApp searchApp2 = null;
            if (list != null) {
                searchApp2 = getFromList(list, 2);
            }
            if ((0x400L & dirtyFlags) != 0 && searchApp2 != null) {
                icon2 = searchApp2.iconUrl;
            }
            if ((0x10L & dirtyFlags) != 0 && searchApp2 != null) {
                name2 = searchApp2.appName;
            }
        }
        // Slot 1 uses 0x100 for its name and 0x40 for its icon; a one-app list leaves both null.
        if ((0x140L & dirtyFlags) != 0) {
            SearchApp searchApp1;
            if (list != null) {
                searchApp1 = getFromList(list, 1);
            } else {
                searchApp1 = null;
            }
            if ((0x100L & dirtyFlags) != 0 && searchApp1 != null) {
                name1 = searchApp1.appName;
            }
            if ((0x40L & dirtyFlags) != 0 && searchApp1 != null) {
                icon1 = searchApp1.iconUrl;
            }
        }
        // Slot 0 uses 4 for its icon and 0x1000 for its name; an empty list leaves both null, so
        // all three slots render blank.
        if ((0x1004L & dirtyFlags) != 0) {
            SearchApp searchApp0;
            if (list != null) {
                searchApp0 = getFromList(list, 0);
            } else {
                searchApp0 = null;
            }
            if ((4L & dirtyFlags) != 0 && searchApp0 != null) {
                icon0 = searchApp0.iconUrl;
            }
            if ((0x1000L & dirtyFlags) != 0 && searchApp0 != null) {
                name0 = searchApp0.appName;
            }
        }
        // When listMissing is true these force null whatever the slot blocks produced. With a null
        // list those blocks already left every value null.
        if ((3 & dirtyFlags) != 0) {
            boundIcon0 = listMissing ? null : icon0;
            boundName2 = listMissing ? null : name2;
            boundIcon1 = listMissing ? null : icon1;
            boundName1 = listMissing ? null : name1;
            boundIcon2 = listMissing ? null : icon2;
            boundName0 = listMissing ? null : name0;
        }
        // Only a full rebind attaches listeners; setApps alone never touches them. The three null
        // checks create at most one instance, so every row gets the same listener, and the clicked
        // row is told apart only by the view passed to onClick.
        if ((dirtyFlags & 2) != 0) {
            if (this.clickListener == null) {
                this.clickListener = new ClickListener();
            }
            this.appLayout0.setOnClickListener(this.clickListener);
            if (this.clickListener == null) {
                this.clickListener = new ClickListener();
            }
            this.appLayout1.setOnClickListener(this.clickListener);
            if (this.clickListener == null) {
                this.clickListener = new ClickListener();
            }
            this.appLayout2.setOnClickListener(this.clickListener);
        }
        // Writes all six views together whenever bit 1 or bit 2 is set, passing null for empty
        // slots to ImageLoader.loadDefault and to the text adapter.
        if ((dirtyFlags & 3) != 0) {
            ImageLoader.loadDefault(this.appIcon0, boundIcon0);
            TextViewBindingAdapter.setText(this.appName0, boundName0);
            ImageLoader.loadDefault(this.appIcon1, boundIcon1);
            TextViewBindingAdapter.setText(this.appName1, boundName1);
            ImageLoader.loadDefault(this.appIcon2, boundIcon2);
            TextViewBindingAdapter.setText(this.appName2, boundName2);
        }
    }

    /**
     * True while any dirty bit remains, including the all-ones start value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Assigns rather than ORs, so a pending bit 1 is dropped. Bit 2 alone passes every mask-3
     * test, so the list is still reread and no update is lost.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        super.requestRebind();
    }

    /**
     * Static and stateless; it forwards the clicked row view unchanged to
     * IntentRouter.onItemClick.
     */
    public static class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            IntentRouter.onItemClick(view);
        }
    }
}
