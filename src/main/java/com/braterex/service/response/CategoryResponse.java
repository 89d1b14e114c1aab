/*
 * Holds a product category tree: Data lists top-level CategorySub1 nodes, each holding
 * CategorySub2 children, which in turn hold CategorySub3 leaves. Every level extends CategorySub3
 * and so carries the same id, name, parent id, parent name and level fields; CategorySub2 adds an
 * image URL.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	/**
	 * A lone CategorySub1 at the top level, separate from the list inside data.
	 */
	public CategorySub1 categorySub1;
	
	public static class Data{ 
		public ArrayList<CategorySub1> directoryList;
	}
	
	/**
	 * Children are CategorySub2, so a top node reaches leaves through two list hops.
	 */
	public static class CategorySub1 extends CategorySub3{
		public ArrayList<CategorySub2> categorySubArray;
	}
	
	/**
	 * The second level holds plain CategorySub3 entries, which have no child list, so the tree
	 * stops at depth three.
	 */
	public static class CategorySub2 extends CategorySub3{
		public ArrayList<CategorySub3> categorySubArray;
		public String categoryImgUrl;
	}
	/*
	 *levels=3 
	 */
	public static class CategorySub3{
		public int categoryParentId;
		public String categoryParentName;
		public int categoryId;
		public String categoryName;
		public int categoryLevel;
	}
}
