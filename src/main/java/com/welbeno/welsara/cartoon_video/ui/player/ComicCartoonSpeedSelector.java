/*
 * Shows a vertical list of playback speeds in percent, from 100 to 200, with one entry
 * highlighted, and reports taps on it. The constructor inflates the layout into this view and
 * wires the RecyclerView and its adapter. bindSpeed then supplies the listener, the speed list and
 * the starting highlight. A tap writes the chosen speed into the adapter's selectedSpeed field,
 * redraws every row and calls the listener, so bindSpeed has to run before the first tap.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 倍速选择
 */
public class ComicCartoonSpeedSelector extends RelativeLayout {

    /**
     * Speed in percent used when a tapped item is not an Integer or a bound speed is not in the
     * list; the player maps 100 to a 1.0 rate.
     */
    public static final int DEFAULT_SPEED = 100;
    private View rootView;
    private RecyclerView recyclerView;
    private ComicCartoonSpeedSelectorAdapter adapter;
    private OnSpeedSelectedListener listener;

    public ComicCartoonSpeedSelector(Context context) {
        this(context, null);
    }

    public ComicCartoonSpeedSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicCartoonSpeedSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // view itself and the lookups below search inside it.
        rootView = inflater.inflate(R.layout.view_comic_cartoon_speed_selector, this);
        findViews();
    }

    private void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_speed);
        initRecyclerView();
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
        adapter = new ComicCartoonSpeedSelectorAdapter(rootView.getContext());
        recyclerView.setAdapter(adapter);
        // A 10 dp gap in pixels, returned for both offsets of every item by the provider below;
        // color 0 keeps the divider invisible, and showLastDivider adds one after the final item
        // too.
        final int spacing = DensityUtils.dp2px(10.0F);
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(rootView.getContext())
                .color(0).showLastDivider()
                .marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int itemPosition, RecyclerView recyclerView) {
                        return new int[]{spacing, spacing};
                    }
                }).build());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                int speed;
                // Items are Integer speeds, so the fallback only applies if some other object
                // reaches the click.
                if (o instanceof Integer) {
                    speed = (int) o;
                } else {
                    speed = DEFAULT_SPEED;
                }
                adapter.selectedSpeed = speed;
                // A full refresh is needed because both the old and the new highlighted rows
                // change their look.
                adapter.notifyDataSetChanged();
                listener.onSpeedSelected(speed);
            }
        });
    }

    private List<Integer> buildSpeedList() {
        List<Integer> speedList = new ArrayList<>();
        speedList.add(100);
        speedList.add(125);
        speedList.add(150);
        speedList.add(175);
        speedList.add(200);
        return speedList;
    }


    /**
     * A speed that matches no list entry is snapped to 100 for highlighting, so 130 highlights the
     * 100 entry while 150 highlights 150; the listener is only stored here and is not called.
     */
    public void bindSpeed(OnSpeedSelectedListener listener, int speed) {
        this.listener = listener;
        List<Integer> speedList = buildSpeedList();
        int selectedSpeed = DEFAULT_SPEED;
        for (Integer i : speedList) {
            if (Objects.equals(i, speed)) {
                selectedSpeed = i;
                break;
            }
        }
        adapter.selectedSpeed = selectedSpeed;
        // selectedSpeed is set before setItems so that rows bound for the new items already
        // compare against the chosen value.
        adapter.setItems(speedList);
    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int speed);
    }
}
