/*
 * Shows a bottom-anchored dialog for picking a province, city, district and street from a nested
 * AddressChooseBean tree, with one RecyclerView per level inside a ViewPager whose tabs come from
 * the tabTitles list. A click on a level sets that entry's status flag, clears the flag of the
 * entry it replaces, fills the next level's list, renames tabs and moves to the next tab. A click
 * on a street, or on a city or district whose getC() is null, dismisses the dialog and passes the
 * names chosen so far to the PlayerBehaviorObserver. selectArea rebuilds tabs, flags, lists and
 * committed indexes from given names, and must run before the first click, since the province
 * handler writes title 0, which only selectArea creates.
 */
package com.welbeno.welsara.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.shop.adapter.CityAdapter;
import com.welbeno.welsara.shop.adapter.DistrictAdapter;
import com.welbeno.welsara.shop.adapter.ProvinceAdapter;
import com.welbeno.welsara.shop.adapter.StreetAdapter;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.welbeno.welsara.shop.bean.AddressChooseBean.CityBean;
import com.welbeno.welsara.shop.bean.AddressChooseBean.CityBean.DistrictBean;
import com.welbeno.welsara.shop.bean.AddressChooseBean.CityBean.DistrictBean.StreetBean;
import com.google.android.material.tabs.TabLayout;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerView extends Dialog {

    private Context context;
    /**
     * Root of the address tree: getC() returns an entry's children and getN() its name. Status
     * flags are set directly on these beans, and the level lists below hold the same objects, so a
     * flag set through one is seen through the other.
     */
    private List<AddressChooseBean> areaList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView provinceRecycler, cityRecycler, districtRecycler, streetRecycler;
    /**
     * Called without a null check in every finishing branch, so it must be set through
     * setOnAreaSelectedListener before any selection can complete.
     */
    private PlayerBehaviorObserver areaListener;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    private StreetAdapter streetAdapter;

    /**
     * Positions from the most recent click on each level, -1 before any click. selectArea uses
     * them to clear flags left by earlier clicks before it marks a new path.
     */
    private int clickedProvinceIndex = -1, clickedCityIndex = -1, clickedDistrictIndex = -1, clickedStreetIndex = -1;
    /**
     * Names chosen per level; each finishing handler passes only the names down to its own level,
     * so stale deeper names are never reported.
     */
    private String provinceName = "", cityName = "", districtName = "", streetName = "";
    /**
     * Committed selection per level, -1 for none. Handlers compare the clicked position with these
     * before overwriting them, both to tell a repeat click from a change and to find the old entry
     * whose flag must be cleared.
     */
    private int provinceIndex = -1, cityIndex = -1, districtIndex = -1, streetIndex = -1;

    private ViewPagerAdapter pagerAdapter;
    /**
     * The four level pages in tab order 0 to 3; the pager re-adds these same views rather than
     * inflating new ones.
     */
    private List<View> pageViews;
    /**
     * One title per visible tab; its size is the pager's page count, so appending a title reveals
     * the next level and trimming the list hides deeper ones.
     */
    private List<String> tabTitles;
    /**
     * Children of the selected province, city and district, filled with addAll, so they hold the
     * same bean objects as the tree in areaList.
     */
    private List<CityBean> cityList;
    private List<DistrictBean> districtList;
    private List<StreetBean> streetList;
    /**
     * Set at the end of view setup; selectArea's reset path only touches the pager and adapters
     * when it is true.
     */
    private boolean initialized;

    /**
     * Indexes found by selectArea's name search, one appended per matched level; its size is
     * compared with the number of names to check that exactly one full path was found.
     */
    private List<Integer> selectedIndexes;

    /**
     * Builds every page, adapter and listener at once; the dialog still needs selectArea before
     * use so that at least one tab exists.
     */
    public AreaPickerView(@NonNull Context context, int themeResId, List<AddressChooseBean> areaList) {
        super(context, themeResId);
        this.areaList = areaList;
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_area_pickerview, null));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is taken from ScreenNotchHelper's getScreenHeight() value and height is 480 dp
        // converted to pixels; with bottom gravity the dialog sits at the lower screen edge.
        lp.width = ScreenNotchHelper.getInstance().getScreenHeight();
        lp.height = DensityUtils.dp2px(480.0F);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each level gets its own inflation of the same layout, so four separate RecyclerViews
        // share the id R.id.recyclerView and each is found through its own root view.
        View provinceView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        View cityView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        View districtView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        View streetView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null, false);
        provinceRecycler = (RecyclerView) provinceView.findViewById(R.id.recyclerView);
        cityRecycler = (RecyclerView) cityView.findViewById(R.id.recyclerView);
        districtRecycler = (RecyclerView) districtView.findViewById(R.id.recyclerView);
        streetRecycler = (RecyclerView) streetView.findViewById(R.id.recyclerView);
        pageViews = new ArrayList<>();
        pageViews.add(provinceView);
        pageViews.add(cityView);
        pageViews.add(districtView);
        pageViews.add(streetView);
        tabTitles = new ArrayList<>();

        //indexes of the preselected address in areaList
        selectedIndexes = new ArrayList<>();

        // The pager starts with zero pages because tabTitles is still empty; setupWithViewPager
        // makes TabLayout rebuild its tabs from getPageTitle whenever the adapter is notified.
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        initialized = true;

        //收集省data进入provinceAdapter加入到Recycler
        provinceAdapter = new ProvinceAdapter(context);
        provinceAdapter.setItems(areaList);
        provinceRecycler.setAdapter(provinceAdapter);
        LinearLayoutManager provinceLayoutManager = new LinearLayoutManager(context);
        provinceRecycler.setLayoutManager(provinceLayoutManager);
        // This listener uses cityList, districtList, streetList and the city, district and street
        // adapters, which are assigned further down in this method; it only runs on a click, after
        // they all exist.
        provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Deeper lists are emptied first so the lower pages show nothing until they are
                // refilled for the new choice.
                cityList.clear();
                districtList.clear();
                streetList.clear();
                areaList.get(position).setStatus(true);
                clickedProvinceIndex = position;
                provinceName = areaList.get(position).getN();
                // Clears the previous province's flag only when a different one was clicked; on a
                // repeat click the flag just set to true stays.
                if (provinceIndex != -1) {
                    if (provinceIndex != clickedProvinceIndex) {
                        areaList.get(provinceIndex).setStatus(false);
                    }
                }
                // For a new province, old city and district flags are cleared through
                // provinceIndex, which still holds the previous province here. Example: moving
                // from province 2 with city 5 and district 1 to province 4 clears the flags at
                // [2][5] and [2][5][1], then resets the three lower indexes to -1.
                if (position != provinceIndex) {
                    //if pre province is not current（reset state）
                    if (cityIndex != -1) {
                        areaList.get(provinceIndex).getC().get(cityIndex).setStatus(false);
                    }
                    if (districtIndex != -1) {
                        areaList.get(provinceIndex).getC().get(cityIndex).getC().get(districtIndex).setStatus(false);
                    }
                    cityIndex = -1;
                    districtIndex = -1;
                    streetIndex = -1;
                }

                // Refilled even on a repeat click, because the list was cleared at the top of the
                // handler.
                cityList.addAll(areaList.get(position).getC());
                cityAdapter.setItems(cityList);
                provinceAdapter.notifyDataSetChanged();
                districtAdapter.notifyDataSetChanged();
                streetAdapter.notifyDataSetChanged();
                // Needs at least one title, which selectArea provides; setting index 0 of an empty
                // list throws IndexOutOfBoundsException.
                tabTitles.set(0, areaList.get(position).getN());
                // With only tab 0 present a placeholder tab for the city page is appended. With
                // more tabs, titles change only for a new province; a repeat click keeps the
                // existing trail of names.
                if (tabTitles.size() == 1) {
                    tabTitles.add("请选择");
                } else if (tabTitles.size() > 1) {
                    if (position != provinceIndex) {
                        // The placeholder for tab 1 depends on whether the first entry two levels
                        // down has a non-null getC(). This needs the clicked province's list to be
                        // non-empty, and its first entry's getC() to be non-empty when not null.
                        if (cityList.get(0).getC() != null && cityList.get(0).getC().get(0).getC() != null) {
                            tabTitles.set(1, "城市");
                        } else {
                            tabTitles.set(1, "区县");
                        }
                        tabTitles.subList(2, tabTitles.size()).clear();
                    }
                }
                // Notifying the pager makes TabLayout re-read count and titles, so getTabAt(1)
                // finds a tab now that the list has at least two entries.
                pagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(1).select();
                // Committed last so every comparison above saw the previous province.
                provinceIndex = clickedProvinceIndex;
            }
        });

        //收集地级市Area（市Area）data进入cityAdapter加入到Recycler
        cityList = new ArrayList<>();
        cityAdapter = new CityAdapter(context);
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(context);
        cityRecycler.setLayoutManager(cityLayoutManager);
        cityRecycler.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Needs a committed province, from a province click or selectArea, because
                // provinceIndex is the path used to reach the old city and district flags.
                districtList.clear();
                streetList.clear();
                cityList.get(position).setStatus(true);
                clickedCityIndex = position;
                cityName = cityList.get(position).getN();
                if (cityIndex != -1) {
                    if (cityIndex != clickedCityIndex) {
                        // cityList holds the same beans as the province's getC() list, so clearing
                        // through areaList at [provinceIndex][cityIndex] reaches the entry flagged
                        // here on an earlier click.
                        areaList.get(provinceIndex).getC().get(cityIndex).setStatus(false);
                    }
                }
                // For a new city the old district flag is cleared only when the clicked city has
                // districts; the lower indexes are reset for any new city.
                if (position != cityIndex) {
                    //if pre city is not current（reset state）
                    if (districtIndex != -1 && cityList.get(position).getC() != null) {
                        areaList.get(provinceIndex).getC().get(cityIndex).getC().get(districtIndex).setStatus(false);
                    }
                    districtIndex = -1;
                    streetIndex = -1;
                }

                // Captures the comparison with the old index before cityIndex is overwritten on
                // the next line.
                boolean cityChanged = position != cityIndex;
                cityIndex = clickedCityIndex;
                // A null getC() marks a city with no districts, which finishes the selection in
                // the else branch.
                if (cityList.get(position).getC() != null) {
                    //city has districts: show them on the next tab
                    districtList.addAll(cityList.get(position).getC());
                    districtAdapter.setItems(districtList);
                    cityAdapter.notifyDataSetChanged();
                    streetAdapter.notifyDataSetChanged();
                    tabTitles.set(1, cityList.get(position).getN());
                    // The tab 2 placeholder depends on whether the first district has streets, so
                    // a non-null district list must not be empty. Example: switching from a city
                    // whose first district has streets to one whose first has none, with four
                    // tabs, sets tab 2 to the street placeholder and drops tab 3.
                    if (districtList.get(0).getC() != null) {
                        if (tabTitles.size() == 2) {
                            tabTitles.add("区县");
                        } else if (tabTitles.size() > 2) {
                            tabTitles.set(2, "区县");
                            if (cityChanged) {
                                tabTitles.subList(3, tabTitles.size()).clear();
                            }
                        }
                    } else {
                        // Here the first district has no streets; a repeat click of the same city
                        // leaves tab 2 and deeper titles unchanged.
                        if (tabTitles.size() == 2) {
                            tabTitles.add("街道/乡镇");
                        } else if (tabTitles.size() > 2) {
                            if (cityChanged) {
                                tabTitles.set(2, "街道/乡镇");
                                tabTitles.subList(3, tabTitles.size()).clear();
                            }
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                    // Tab 2 exists because the title list now has at least three entries.
                    tabLayout.getTabAt(2).select();
                } else {
                    //city without districts: the selection ends here
                    districtIndex = -1;
                    streetIndex = -1;
                    cityAdapter.notifyDataSetChanged();
                    districtAdapter.notifyDataSetChanged();
                    streetAdapter.notifyDataSetChanged();
                    tabTitles.set(1, cityList.get(position).getN());
                    pagerAdapter.notifyDataSetChanged();
                    // The dialog is dismissed before the listener runs, and only the province and
                    // city names are passed.
                    dismiss();
                    areaListener.onAreaSelected(provinceName, cityName);
                }
            }
        });

        //收集区县data进入districtAdapter加入到Recycler
        districtList = new ArrayList<>();
        districtAdapter = new DistrictAdapter(context);
        LinearLayoutManager districtLayoutManager = new LinearLayoutManager(context);
        districtRecycler.setLayoutManager(districtLayoutManager);
        districtRecycler.setAdapter(districtAdapter);
        districtAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Uses provinceIndex and cityIndex as the committed path, so a city must be
                // committed first, by a city click or by selectArea with three or four names.
                streetList.clear();
                districtList.get(position).setStatus(true);
                clickedDistrictIndex = position;
                districtName = districtList.get(position).getN();
                // A repeat click keeps the flag just set; another district clears the old one
                // through the tree path, which reaches the same bean districtList holds.
                if (districtIndex != -1) {
                    if (districtIndex != clickedDistrictIndex) {
                        areaList.get(provinceIndex).getC().get(cityIndex).getC().get(districtIndex).setStatus(false);
                    }
                }
                // As with cities, the old street flag is cleared only if the newly clicked
                // district has streets.
                if (position != districtIndex) {
                    //if pre district is not current（reset state）
                    if (streetIndex != -1 && districtList.get(position).getC() != null) {
                        areaList.get(provinceIndex).getC().get(cityIndex).getC().get(districtIndex).getC().get(streetIndex).setStatus(false);
                    }
                    streetIndex = -1;
                }

                // districtIndex is committed before the title logic. Later comparisons use
                // districtChanged, which compares position with the previous value.
                boolean districtChanged = position != districtIndex;
                districtIndex = clickedDistrictIndex;
                if (districtList.get(position).getC() != null) {
                    //district has streets: show them on the next tab
                    streetList.addAll(districtList.get(position).getC());
                    streetAdapter.setItems(streetList);
                    districtAdapter.notifyDataSetChanged();
                    tabTitles.set(2, districtList.get(position).getN());
                    // Three titles means no street tab yet, so its placeholder is appended; with
                    // four, the street title returns to the placeholder only when the district
                    // changed, so a repeat click keeps a chosen street's name.
                    if (tabTitles.size() == 3) {
                        tabTitles.add("街道/乡镇");
                    } else {
                        if (districtChanged) {
                            tabTitles.set(3, "街道/乡镇");
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.getTabAt(3).select();
                } else {
                    // A district without streets ends the selection: no street stays clicked, any
                    // street tab is removed, and three names are reported after dismissing.
                    clickedStreetIndex = -1;
                    districtAdapter.notifyDataSetChanged();
                    streetAdapter.notifyDataSetChanged();
                    tabTitles.set(2, districtList.get(position).getN());
                    if (tabTitles.size() > 3) {
                        tabTitles.subList(3, tabTitles.size()).clear();
                    }
                    pagerAdapter.notifyDataSetChanged();
                    dismiss();
                    areaListener.onAreaSelected(provinceName, cityName, districtName);
                }
            }
        });

        //收集街道/乡镇data进入streetAdapter加入到Recycler
        streetList = new ArrayList<>();
        streetAdapter = new StreetAdapter(context);
        LinearLayoutManager streetLayoutManager = new LinearLayoutManager(context);
        streetRecycler.setLayoutManager(streetLayoutManager);
        streetRecycler.setAdapter(streetAdapter);
        streetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tab 3 must already exist, from a district click with streets or selectArea with
                // four names; its title becomes the street name before the pager refreshes.
                tabTitles.set(3, streetList.get(position).getN());
                pagerAdapter.notifyDataSetChanged();
                streetList.get(position).setStatus(true);
                clickedStreetIndex = position;
                streetName = streetList.get(position).getN();
                // Unlike the other levels, the old street flag is cleared through streetList
                // rather than the tree; both reach the same bean.
                if (streetIndex != -1) {
                    if (streetIndex != position) {
                        streetList.get(streetIndex).setStatus(false);
                    }
                }
                streetIndex = clickedStreetIndex;
                streetAdapter.notifyDataSetChanged();
                // Every street click ends the selection and reports all four names.
                dismiss();
                areaListener.onAreaSelected(provinceName, cityName, districtName, streetName);
            }
        });

        //监听viewpager切换进行定位
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scrolls the shown page's list to its committed entry, or to the top when that
                // level has none; for example cityIndex 7 scrolls the city list to position 7.
                switch (position) {
                    case 0:
                        provinceRecycler.scrollToPosition(provinceIndex != -1 ? provinceIndex : 0);
                        break;
                    case 1:
                        cityRecycler.scrollToPosition(cityIndex != -1 ? cityIndex : 0);
                        break;
                    case 2:
                        districtRecycler.scrollToPosition(districtIndex != -1 ? districtIndex : 0);
                        break;
                    case 3:
                        streetRecycler.scrollToPosition(streetIndex != -1 ? streetIndex : 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Preselects an address given as one to four names: province, city, district and street.
     * A null address resets the picker to the province tab.
     *
     * @param address the names of the address levels
     */
    public void selectArea(String... address) {
        // Titles and search results are cleared up front; an empty varargs array or more than four
        // names matches no branch below, leaving the title list empty and the pager not notified.
        tabTitles.clear();
        selectedIndexes.clear();
        if (address == null) {
            tabTitles.add("请选择");
            if (initialized) {
                pagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(0).select();
                // Clears the province and city flags from the most recent clicks, then empties the
                // city and district lists so only the province page has content.
                if (clickedProvinceIndex != -1) {
                    areaList.get(clickedProvinceIndex).setStatus(false);
                }
                if (clickedCityIndex != -1) {
                    areaList.get(clickedProvinceIndex).getC().get(clickedCityIndex).setStatus(false);
                }
                cityList.clear();
                districtList.clear();
                provinceAdapter.setItems(areaList);
                cityAdapter.setItems(cityList);
                districtAdapter.setItems(districtList);
            }
        } else {
            if (address.length == 4) {
                // Nested search by exact name from province down to street; each matched province,
                // city and district must have a non-null getC(). Only the innermost loop breaks,
                // so a name matching more than once at an outer level appends extra indexes.
                // Example: matches at 3, 0, 2 and 5 give [3, 0, 2, 5]; a missing street gives
                // three entries.
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).getN().equals(address[0])) {
                        selectedIndexes.add(i);
                        for (int j = 0; j < areaList.get(i).getC().size(); j++) {
                            if (areaList.get(i).getC().get(j).getN().equals(address[1])) {
                                selectedIndexes.add(j);
                                for (int k = 0; k < areaList.get(i).getC().get(j).getC().size(); k++) {
                                    if (areaList.get(i).getC().get(j).getC().get(k).getN().equals(address[2])) {
                                        selectedIndexes.add(k);
                                        for (int m = 0; m < areaList.get(i).getC().get(j).getC().get(k).getC().size(); m++) {
                                            if (areaList.get(i).getC().get(j).getC().get(k).getC().get(m).getN().equals(address[3])) {
                                                selectedIndexes.add(m);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An incomplete or ambiguous match falls back to preselecting just the province by
                // name, which itself falls back to a full reset if the province is absent.
                if (selectedIndexes.size() != 4) {
                    selectArea(address[0]);
                } else {
                    tabTitles.add(address[0]);
                    tabTitles.add(address[1]);
                    tabTitles.add(address[2]);
                    tabTitles.add(address[3]);
                    provinceName = address[0];
                    cityName = address[1];
                    districtName = address[2];
                    streetName = address[3];
                    pagerAdapter.notifyDataSetChanged();
                    // address.length - 1 is 3 here, so the street tab is shown.
                    tabLayout.getTabAt(address.length - 1).select();
                    // Flags left by earlier clicks are cleared before the found path's flags are
                    // set.
                    if (clickedProvinceIndex != -1) {
                        areaList.get(clickedProvinceIndex).setStatus(false);
                    }
                    if (clickedCityIndex != -1) {
                        areaList.get(provinceIndex).getC().get(clickedCityIndex).setStatus(false);
                    }
                    if (clickedDistrictIndex != -1) {
                        areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(clickedDistrictIndex).setStatus(false);
                    }
                    if (clickedStreetIndex != -1) {
                        areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(selectedIndexes.get(2)).getC().get(clickedStreetIndex).setStatus(false);
                    }
                    // Marks the bean at every level of the found path.
                    areaList.get(selectedIndexes.get(0)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(selectedIndexes.get(2)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(selectedIndexes.get(2)).getC().get(selectedIndexes.get(3)).setStatus(true);
                    // Level lists are refilled from the found path and handed to the adapters,
                    // then the committed indexes are set so later clicks and the page listener
                    // compare against this path.
                    cityList.clear();
                    cityList.addAll(areaList.get(selectedIndexes.get(0)).getC());
                    districtList.clear();
                    districtList.addAll(areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC());
                    streetList.clear();
                    streetList.addAll(areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(selectedIndexes.get(2)).getC());
                    provinceAdapter.setItems(areaList);
                    cityAdapter.setItems(cityList);
                    districtAdapter.setItems(districtList);
                    streetAdapter.setItems(streetList);
                    provinceIndex = selectedIndexes.get(0);
                    cityIndex = selectedIndexes.get(1);
                    districtIndex = selectedIndexes.get(2);
                    streetIndex = selectedIndexes.get(3);
                    streetRecycler.scrollToPosition(streetIndex == -1 ? 0 : streetIndex);
                }
            }
            // Same search and restore as the four-name branch, stopping at the district; the
            // street page stays hidden because only three titles are added.
            if (address.length == 3) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).getN().equals(address[0])) {
                        selectedIndexes.add(i);
                        for (int j = 0; j < areaList.get(i).getC().size(); j++) {
                            if (areaList.get(i).getC().get(j).getN().equals(address[1])) {
                                selectedIndexes.add(j);
                                for (int k = 0; k < areaList.get(i).getC().get(j).getC().size(); k++) {
                                    if (areaList.get(i).getC().get(j).getC().get(k).getN().equals(address[2])) {
                                        selectedIndexes.add(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Same fallback as above: only the province is kept when the city or district is
                // not found exactly once.
                if (selectedIndexes.size() != 3) {
                    selectArea(address[0]);
                } else {
                    tabTitles.add(address[0]);
                    tabTitles.add(address[1]);
                    tabTitles.add(address[2]);
                    provinceName = address[0];
                    cityName = address[1];
                    districtName = address[2];
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.getTabAt(address.length - 1).select();
                    if (clickedProvinceIndex != -1) {
                        areaList.get(clickedProvinceIndex).setStatus(false);
                    }
                    if (clickedCityIndex != -1) {
                        areaList.get(provinceIndex).getC().get(clickedCityIndex).setStatus(false);
                    }
                    if (clickedDistrictIndex != -1) {
                        areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(clickedDistrictIndex).setStatus(false);
                    }
                    areaList.get(selectedIndexes.get(0)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC().get(selectedIndexes.get(2)).setStatus(true);
                    cityList.clear();
                    cityList.addAll(areaList.get(selectedIndexes.get(0)).getC());
                    districtList.clear();
                    districtList.addAll(areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).getC());
                    provinceAdapter.setItems(areaList);
                    cityAdapter.setItems(cityList);
                    districtAdapter.setItems(districtList);
                    provinceIndex = selectedIndexes.get(0);
                    cityIndex = selectedIndexes.get(1);
                    districtIndex = selectedIndexes.get(2);
                    districtRecycler.scrollToPosition(districtIndex == -1 ? 0 : districtIndex);
                }
            }
            // Two names restore province and city only; district and street indexes are reset so
            // no old deeper entry counts as committed.
            if (address.length == 2) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).getN().equals(address[0])) {
                        selectedIndexes.add(i);
                        for (int j = 0; j < areaList.get(i).getC().size(); j++) {
                            if (areaList.get(i).getC().get(j).getN().equals(address[1])) {
                                selectedIndexes.add(j);
                                break;
                            }
                        }
                    }
                }
                if (selectedIndexes.size() != 2) {
                    selectArea(address[0]);
                } else {
                    tabTitles.add(address[0]);
                    tabTitles.add(address[1]);
                    provinceName = address[0];
                    cityName = address[1];
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.getTabAt(address.length - 1).select();
                    if (clickedProvinceIndex != -1) {
                        areaList.get(clickedProvinceIndex).setStatus(false);
                    }
                    if (clickedCityIndex != -1) {
                        areaList.get(provinceIndex).getC().get(clickedCityIndex).setStatus(false);
                    }
                    areaList.get(selectedIndexes.get(0)).setStatus(true);
                    areaList.get(selectedIndexes.get(0)).getC().get(selectedIndexes.get(1)).setStatus(true);
                    cityList.clear();
                    cityList.addAll(areaList.get(selectedIndexes.get(0)).getC());
                    provinceAdapter.setItems(areaList);
                    cityAdapter.setItems(cityList);
                    provinceIndex = selectedIndexes.get(0);
                    cityIndex = selectedIndexes.get(1);
                    districtIndex = -1;
                    streetIndex = -1;
                    cityRecycler.scrollToPosition(cityIndex == -1 ? 0 : cityIndex);
                }
            }
            // One name shows a single tab with the province's name; if the province is missing,
            // the null path resets the picker.
            if (address.length == 1) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).getN().equals(address[0])) {
                        selectedIndexes.add(i);
                        break;
                    }
                }
                if (selectedIndexes.size() != 1) {
                    selectArea(null);
                } else {
                    tabTitles.add(address[0]);
                    provinceName = address[0];
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.getTabAt(address.length - 1).select();
                    // This second scan appends the province's index again; only entry 0 is read
                    // afterwards.
                    for (int i = 0; i < areaList.size(); i++) {
                        if (areaList.get(i).getN().equals(address[0])) {
                            selectedIndexes.add(i);
                        }
                    }
                    if (clickedProvinceIndex != -1) {
                        areaList.get(clickedProvinceIndex).setStatus(false);
                    }
                    areaList.get(selectedIndexes.get(0)).setStatus(true);
                    provinceAdapter.setItems(areaList);
                    provinceIndex = selectedIndexes.get(0);
                    // Lower indexes are reset so the next province click clears no city or
                    // district flag through them.
                    cityIndex = -1;
                    districtIndex = -1;
                    provinceRecycler.scrollToPosition(provinceIndex == -1 ? 0 : provinceIndex);
                }
            }
        }
    }

    /**
     * Serves the four stored pages; the page count follows tabTitles, so only the leading pages
     * that have titles are reachable.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored view instead of inflating one, so a page keeps its RecyclerView and
            // adapter each time the pager re-adds it.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same stored view, leaving it in pageViews for later reuse.
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Must be called before a selection completes, since the handlers call the listener without
     * checking it.
     */
    public void setOnAreaSelectedListener(PlayerBehaviorObserver listener) {
        areaListener = listener;
    }

    /**
     * Callback for a finished selection; it receives two, three or four names, depending on the
     * level where the chosen entry had no children or was a street.
     */
    public interface PlayerBehaviorObserver {
        void onAreaSelected(String... address);
    }

}
