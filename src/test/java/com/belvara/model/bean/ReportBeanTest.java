/*
 * Checks that ReportBean.parseFromArray turns each entry of the report_bike_defect_items array
 * resource into a bean with a description label and a string id. The resource holds eight entries,
 * and the first is labelled "Lock" with id "1".
 */
package com.belvara.model.bean;

import static org.junit.Assert.assertEquals;

import com.belvara.BelvaRaApp;
import com.belvara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportBeanTest {

    @Test
    public void readsLabelAndCodeFromEachArrayEntry() {
        List<ReportBean> items = ReportBean.parseFromArray(BelvaRaApp.getInstance(), R.array.report_bike_defect_items);

        assertEquals(8, items.size());
        assertEquals("Lock", items.get(0).getDescription());
        assertEquals("1", items.get(0).getId());
    }
}
