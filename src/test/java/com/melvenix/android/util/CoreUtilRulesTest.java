package com.melvenix.android.util;

import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.ui.announcement.DateUtils;
import com.melvenix.android.config.MelvenixConfiguration;
import com.zenleMex.checkin.util.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rules the jobs rest on, through the first commit's callers: relative dates, the A-Z index
 * letter, a setting read back, and the one server address.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilRulesTest {

    private static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Test
    public void relativeDateShowsTimeTodayAndFullDateInEarlierYears() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        assertEquals("00:05", DateUtils.parseToFormatDate(FULL.format(today.getTime())));

        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -2);
        old.set(Calendar.MONTH, Calendar.MARCH);
        old.set(Calendar.DAY_OF_MONTH, 4);
        assertEquals(old.get(Calendar.YEAR) + "-03-04", DateUtils.parseToFormatDate(FULL.format(old.getTime())));
    }

    @Test
    public void indexLetterOfChineseNameIsItsPinyinInitial() {
        // The rule of XTColleagueFragment / NavOrgNewActivity: first character -> upper-case letter A-Z.
        assertEquals("Z", PinyinUtils.pinyinFirstLetter("张三".substring(0, 1)).toUpperCase());
        assertEquals("L", PinyinUtils.pinyinFirstLetter("李四".substring(0, 1)).toUpperCase());
        assertFalse(PinyinUtils.pinyinFirstLetter("1号".substring(0, 1)).toUpperCase().matches("[A-Z]"));
        // EditLabelAdapter sorts by the whole initials string.
        assertEquals("zs", PinyinUtils.pinyinFirstLetter("张三"));
    }

    @Test
    public void searchSummarySettingIsReadBack() {
        ECContextParameter.setDynamic_searchSummary("搜索同事");
        assertEquals("搜索同事", ECContextParameter.getDynamic_searchSummary());
    }

    @Test
    public void serverAddressIsOneSetting() {
        MelvenixConfiguration.setServer("http://127.0.0.1:18080");
        MyFileRequest request = new MyFileRequest("u", "/docrest/file/list");
        assertEquals("http://127.0.0.1:18080/docrest/file/list", request.getSendPath());
        assertEquals("http://127.0.0.1:18080/attend", UrlUtils.createNormalUrl("attend"));
    }
}
