package com.selvirel.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** K13: the dynamic config as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigModelTest {

    @Test
    public void hotCitiesAndGuideGroupsKeepServerOrderAndMissingKeysStayNull() {
        DynamicConfigModel model = new Gson().fromJson("{\"hot_cities\":[{\"district_code\":\"110105\",\"district\":\"朝阳区\"},"
                + "{\"district_code\":\"310115\",\"district\":\"浦东新区\"}],"
                + "\"coin_dialog_guide_config\":{\"z\":[{\"title\":\"a\"}],\"a\":[]}}", DynamicConfigModel.class);
        assertEquals("朝阳区", model.getHotCities().get(0).getDistrict());
        assertTrue(model.getHotCities().contains(new CityModel("310115", "", "", "")));
        assertEquals("z", new ArrayList<>(model.getCoinDialogGuideConfig().keySet()).get(0));
        assertNull(model.getShareConfig());
    }
}
