package com.selvirel.video.weather.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvirel.sdk.config.model.CityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The city list on the device: search per keystroke, lookup by code and by position. */
@RunWith(RobolectricTestRunner.class)
public class CityCodeDataBaseTest {

    private static CityCodeDataBase.CityDao dao() {
        CityCodeDataBase.b(RuntimeEnvironment.getApplication());
        return CityCodeDataBase.a(RuntimeEnvironment.getApplication()).a();
    }

    @Test
    public void searchMatchesDistrictNamesCitiesAndPinyinWithDistrictPrefixesFirst() {
        List<CityModel> chaoyang = dao().a("朝阳");
        assertEquals(2, chaoyang.size()); // Beijing's and Changchun's
        assertEquals("110105", chaoyang.get(0).getDistrictCode());
        assertEquals(16, dao().a("北京").size());
        assertEquals("南山区", dao().a("NanShan").get(0).getDistrict());
        List<CityModel> west = dao().a("西");
        assertTrue(west.get(0).getDistrict().startsWith("西"));
        for (int i = 1; i < west.size(); i++) {
            assertTrue(west.get(i - 1).getDistrict().startsWith("西") || !west.get(i).getDistrict().startsWith("西"));
        }
        assertTrue(dao().a("%").isEmpty());
        assertTrue(dao().a("").isEmpty());
    }

    @Test
    public void positionsResolveToTheNearestDistrictOnlyWhenNearOne() {
        assertEquals("浦东新区", dao().getCity("310115").getDistrict());
        assertNull(dao().getCity("999999"));
        assertEquals("110105", dao().getNearestCity(39.92, 116.49, 50_000f).getDistrictCode());
        assertNull(dao().getNearestCity(0, 0, 50_000f));
    }
}
