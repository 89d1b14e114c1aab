/*
 * Static lookups over the ADDRESS table that build lists of provinces (level 0), cities (level 1)
 * and districts (level 2), each ordered by id. A child is found by id prefix, so cities are the
 * level-1 rows whose id starts with the province id. Each call gets a fresh read-only connection
 * from AddressDbHelper and closes only its cursor.
 */
package com.braterex.service.db;

import android.database.Cursor;

import com.braterex.service.bean.City;
import com.braterex.service.bean.District;
import com.braterex.service.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class RegionRepository
{

    public static List<Province> getProvinces()
    {
        List<Province> result = new ArrayList<Province>();
        Cursor c = AddressDbHelper.getInstance().openDatabase()
                .rawQuery("select id, name from ADDRESS where lev = 0 order by id", null);
        // If no rows match, the loop never runs and an empty list is returned.
        while (c.moveToNext())
        {

            Province p = new Province();
            p.id = c.getString(c.getColumnIndex("id"));
            p.name = c.getString(c.getColumnIndex("name"));
            result.add(p);

        }
        c.close();
        return result;
    }

    public static ArrayList<City> getCities(String provinceId)
    {
        ArrayList<City> result = new ArrayList<City>();
        Cursor c = AddressDbHelper
                .getInstance()
                .openDatabase()
                .rawQuery(
                        "select id, name from ADDRESS where lev =1 and id like ? order by id",
                        new String[] { provinceId + "%" });
        while (c.moveToNext())
        {

            City p = new City();
            p.id = c.getString(c.getColumnIndex("id"));
            p.name = c.getString(c.getColumnIndex("name"));
            result.add(p);

        }
        c.close();
        return result;
    }

    public static ArrayList<District> getDistricts(String cityId)
    {
        ArrayList<District> result = new ArrayList<District>();
        Cursor c = AddressDbHelper
                .getInstance()
                .openDatabase()
                .rawQuery(
                        "select id, name from ADDRESS where lev =2 and id like ? order by id",
                        new String[] { cityId + "%" });
        while (c.moveToNext())
        {

            District p = new District();
            p.id = c.getString(c.getColumnIndex("id"));
            p.name = c.getString(c.getColumnIndex("name"));
            result.add(p);

        }
        c.close();
        return result;
    }
}
