/*
 * Shows a product's details on three swipeable pages: a scrolling instruction text, a detail-text
 * header above a list of detail images, and a list of license images. onCreateView reads the
 * serialized ProductDetails from the "productDetail" argument. initViews then builds the three
 * page layouts, attaches their adapters, puts the pages in a ViewPager and fills them. The tab
 * header and the pager stay in step both ways: tapping a tab calls selectTab and moves the pager,
 * and a swipe reaches selectTab through ProductDetailPageListener.
 */
package com.braterex.service.cart;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.adapter.ProductImageAdapter;
import com.braterex.service.adapter.ViewPagerAdapter;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.response.ProductDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private RelativeLayout tab1Container;
	private RelativeLayout tab2Container;
	private RelativeLayout tab3Container;

	private TextView tab1Title;
	private TextView tab2Title;
	private TextView tab3Title;

	/**
	 * The order of this list sets the page index that selectTab and onClick use: 0 is the
	 * instruction text, 1 is the detail header with detail images, and 2 is the license images.
	 */
	private List<View> pageViews;

	private ProductDetailsResponse.ProductDetails productDetails;
	private LayoutInflater layoutInflater;
	private LinearLayout tab1Layout;
	private LinearLayout tab2Layout;
	private LinearLayout tab3Layout;

	private LinearLayout tab2HeaderLayout;

	private ProductImageAdapter qualifiedImageAdapter;
	private ProductImageAdapter instructionImageAdapter;

	private ViewPagerAdapter pagerAdapter;
	private ListView qualifiedImagesList;
	private ListView instructionImagesList;

	private TextView introduceView;

	private TextView descriptionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
		Bundle bundle = getArguments();
		// The fragment must be given an arguments bundle. A missing "productDetail" entry leaves
		// productDetails null, and fillData then leaves every page empty.
		productDetails = (ProductDetailsResponse.ProductDetails) bundle.getSerializable("productDetail");
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.vp_product_detail);
		tab1Container = (RelativeLayout) view.findViewById(R.id.rl_product_detail_tabl);
		tab2Container = (RelativeLayout) view.findViewById(R.id.rl_product_detail_tab2);
		tab3Container = (RelativeLayout) view.findViewById(R.id.rl_product_detail_tab3);
		tab1Container.setOnClickListener(this);
		tab2Container.setOnClickListener(this);
		tab3Container.setOnClickListener(this);

		tab1Title = (TextView) view.findViewById(R.id.tv_product_detail_tab1);
		tab2Title = (TextView) view.findViewById(R.id.tv_product_detail_tab2);
		tab3Title = (TextView) view.findViewById(R.id.tv_product_detail_tab3);

		pageViews = new ArrayList<View>();

		layoutInflater = getActivity().getLayoutInflater();
		// These layouts are inflated without a parent because they become pager pages through
		// pageViews below.
		tab1Layout = (LinearLayout) layoutInflater.inflate(R.layout.tab_product_detail1, null);
		tab2Layout = (LinearLayout) layoutInflater.inflate(R.layout.tab_product_detail2, null);
		tab3Layout = (LinearLayout) layoutInflater.inflate(R.layout.tab_product_detail3, null);
		tab2HeaderLayout = (LinearLayout) layoutInflater.inflate(R.layout.tab_product_detail2_header,
				null);

		descriptionView = (TextView) tab1Layout.findViewById(R.id.tv_product_description);
		// Lets the instruction text scroll inside its own TextView when it is longer than the
		// view.
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

		introduceView = (TextView) tab2HeaderLayout.findViewById(R.id.tv_product_introduce);

		instructionImagesList = (ListView) tab2Layout.findViewById(R.id.lv_product_instruce_images);
		// The header is added before the list gets its adapter, so the detail text scrolls with
		// the images as the first row of the list.
		instructionImagesList.addHeaderView(tab2HeaderLayout);
		qualifiedImagesList = (ListView) tab3Layout.findViewById(R.id.lv_product_qualified_images);

		// Each image list gets its own adapter so fillData can give each one a separate URL list.
		qualifiedImageAdapter = new ProductImageAdapter(getActivity());
		instructionImageAdapter = new ProductImageAdapter(getActivity());

		instructionImagesList.setAdapter(instructionImageAdapter);
		qualifiedImagesList.setAdapter(qualifiedImageAdapter);

		pageViews.add(tab1Layout);
		pageViews.add(tab2Layout);
		pageViews.add(tab3Layout);

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// selectTab is not called here, so the tab header keeps the look defined by the layout
		// until a tap or a swipe.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ProductDetailPageListener(this));

		// Must run last because it writes into the text views and adapters created above.
		fillData();
	}

	/**
	 * Highlights one tab. The chosen container gets the selected background and title color
	 * color_0e60b2, and the other two get the unselected background and color_333333. Any position
	 * outside 0 to 2 changes nothing. The method is package-private so the page listener can call
	 * it.
	 */
	void selectTab(int position) {
		switch (position) {
		case 0:
			tab1Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
			tab2Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			tab3Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);

			tab1Title.setTextColor(getResources().getColor(R.color.color_0e60b2));
			tab2Title.setTextColor(getResources().getColor(R.color.color_333333));
			tab3Title.setTextColor(getResources().getColor(R.color.color_333333));
			break;
		case 1:
			tab1Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			tab2Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
			tab3Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);

			tab1Title.setTextColor(getResources().getColor(R.color.color_333333));
			tab2Title.setTextColor(getResources().getColor(R.color.color_0e60b2));
			tab3Title.setTextColor(getResources().getColor(R.color.color_333333));
			break;
		case 2:
			tab1Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			tab2Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			tab3Container.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);

			tab1Title.setTextColor(getResources().getColor(R.color.color_333333));
			tab2Title.setTextColor(getResources().getColor(R.color.color_333333));
			tab3Title.setTextColor(getResources().getColor(R.color.color_0e60b2));
			break;

		default:
			break;
		}
	}

	/**
	 * A tab tap restyles the header and moves the pager. When the page actually changes, the
	 * pager's onPageSelected calls selectTab again with the same index, which gives the same
	 * result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_product_detail_tabl:
			selectTab(0);
			viewPager.setCurrentItem(0);
			break;

		case R.id.rl_product_detail_tab2:
			selectTab(1);
			viewPager.setCurrentItem(1);
			break;

		case R.id.rl_product_detail_tab3:
			selectTab(2);
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

	/**
	 * License entries are flattened into one URL list. For example, the entries "a,b" and "c" give
	 * [a, b, c]. String.split drops trailing empty parts, so "a,b," gives only a and b.
	 */
	private void fillData() {
		if (productDetails != null) {
			if (productDetails.licenseList != null) {
				// Each license entry holds comma separated image URLs
				ArrayList<String> uris = new ArrayList<>();
				for (int i = 0; i < productDetails.licenseList.size(); i++) {
					String[] urlKeys = productDetails.licenseList.get(i).imgUrl.split(",");
					for (int j = 0; j < urlKeys.length; j++) {
						uris.add(urlKeys[j]);
					}
				}
				// setUrls is called only when licenseList is not null, so a missing license list
				// leaves the adapter as it was created.
				qualifiedImageAdapter.setUrls(uris);
			}

			descriptionView.setText(productDetails.instruction);

			introduceView.setText(productDetails.productDetail);
		}

		if (productDetails != null) {
			if (productDetails.productDetailList != null) {
				// The detail image list is passed to the adapter as it is, with no splitting,
				// unlike the license URLs.
				instructionImageAdapter.setUrls(productDetails.productDetailList);
			}
		}
	}

}
