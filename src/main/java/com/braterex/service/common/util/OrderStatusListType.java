/*
 * TypeToken subclass that keeps the generic ArrayList-of-MainResponse.OrderStatus type available
 * to Gson at runtime.
 */
package com.braterex.service.common.util;

import com.braterex.service.response.MainResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class OrderStatusListType extends TypeToken<ArrayList<MainResponse.OrderStatus>> {
}
