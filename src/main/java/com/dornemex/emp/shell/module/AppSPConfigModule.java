/*
 * Keeps the shell's settings in one private Android SharedPreferences file named by
 * EMP_SHELL_SP_KEY, with typed read and write helpers, a five-field push-message record, and
 * per-user masking-prompt flags. Every read opens the file through shapre(), and every write gets
 * a new editor from prepare() and commits it at once. The single instance is built from
 * EContactApplication's application context, so that application object must exist before the
 * first getInstance() call. The latest 3G number is cached in memory: it is filled from the file
 * on demand and changed only after a successful commit. The masking-prompt keys depend on that
 * number and on DfineAction.currentPersonId.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class AppSPConfigModule {
	
	public static final String EMP_SHELL_SP_KEY="EMP_SHELL_SP_KEY";
	
	public static final String CONTACT_MASKING_PROMPT = "contact_masking_prompt_";
	public static final String ORG_MASKING_PROMPT = "org_masking_prompt_";
	public static final String CONTACT_SELECT_MASKING_PROMPT = "contact_select_masking_prompt_";
	
	/**
	 * 推送消息存入sp时使用的键
	 */
	public static final String PUSH_CONTENT="push_content";
	public static final String PUSH_BIZID="push_bizId";
	public static final String PUSH_GROUPID="push_groupId";
	public static final String PUSH_TYPE="push_type";
	public static final String PUSH_NETWORKID="push_networkId";
	
	
    public static final String LAST_CUST3GNO = "latestCust3gNo";   
    private static final String saveOpenToken = "openToken"; 
    private static final String saveMasterAccount = "saveMasterAccount";
    private String openToken;
    
	//最近请求时间
	private long lastRequestTime;
	// 最后一个操作的3G编号
	private String latestCust3gNo;    
	private Context context;

	public static AppSPConfigModule instance = null;

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static AppSPConfigModule getInstance() {
		if (instance == null) {
			instance = new AppSPConfigModule();
		}
		return instance;
	}

	/**
	 * The application context is used, so the singleton does not hold a reference to any activity.
	 */
	private AppSPConfigModule() {this.context = EContactApplication.getInstance().getApplicationContext();}

	public boolean fetchBoolean(String key) {
		return fetchBoolean(key, false);
	}

	/**
	 * When the key is absent, the caller's default is returned; the one-argument overload passes
	 * false.
	 */
	public boolean fetchBoolean(String key, boolean defaultValue) {
		return shapre().getBoolean(key, defaultValue);
	}

	public int fetchInt(String key) {
		return shapre().getInt(key, 0);
	}
	
	public long fetchLong(String key) {
		return shapre().getLong(key, 0);
	}
	
	public String fetchString(String key) {
		return shapre().getString(key, "");
	}
	
	/**
	 * A new empty LinkedHashSet is returned when the key is absent.
	 */
	public Set<String> fetchSet(String key){
		return shapre().getStringSet(key, new LinkedHashSet<String>());
	}
	
	public boolean putInt(String key, int value) {
		return prepare().putInt(key, value).commit();
	}
	
	public boolean putSet(String key, Set<String> value) {
		return prepare().putStringSet(key, value).commit();
	}
	
	/**
	 * Each field is committed separately, so this makes five writes. A field missing from the map
	 * passes null to putString, which SharedPreferences treats as removing that key.
	 */
	public void putPushMsg(HashMap<String, String> value){
		prepare().putString(PUSH_CONTENT, value.get(PUSH_CONTENT)).commit();;
		prepare().putString(PUSH_BIZID, value.get(PUSH_BIZID)).commit();
		prepare().putString(PUSH_GROUPID, value.get(PUSH_GROUPID)).commit();
		prepare().putString(PUSH_TYPE, value.get(PUSH_TYPE)).commit();
		prepare().putString(PUSH_NETWORKID, value.get(PUSH_NETWORKID)).commit();
	}
	
	/**
	 * Absent keys come back as "", so the returned map always holds all five push keys.
	 */
	public HashMap<String, String> getPushMsg(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(PUSH_CONTENT, shapre().getString(PUSH_CONTENT, ""));
		map.put(PUSH_BIZID,shapre().getString(PUSH_BIZID, ""));
		map.put(PUSH_GROUPID,shapre().getString(PUSH_GROUPID, ""));
		map.put(PUSH_TYPE,shapre().getString(PUSH_TYPE, ""));
		map.put(PUSH_NETWORKID, shapre().getString(PUSH_NETWORKID,""));
		return map;
	}
	
	/**
	 * 清空SP中的推送消息
	 */
	public void clearPushMsg(){
		prepare().remove(PUSH_CONTENT).commit();
		prepare().remove(PUSH_BIZID).commit();
		prepare().remove(PUSH_TYPE).commit();
		prepare().remove(PUSH_GROUPID).commit();
		prepare().remove(PUSH_NETWORKID).commit();
	}
	public boolean putBoolean(String key,boolean value){
		return prepare().putBoolean(key, value).commit();
	}
	
	public boolean putString(String key, String value) {
		return prepare().putString(key, value).commit();
	}
	
	public boolean putLong(String key, long value) {
		return prepare().putLong(key, value).commit();
	}
	
	/**
	 * A non-blank cached value is returned without reading the file. Otherwise load() refreshes
	 * the cache, which gives "" if nothing was ever stored.
	 */
	public String getLastCust3gNo() {
		// 内存中为空时，到sp文件中取值
		if (!StringUtils.isStickBlank(latestCust3gNo)) {
			return latestCust3gNo;
		}
		load();
		return latestCust3gNo;
	}
	
	/**
	 * The person id itself is the key, so it shares one namespace with every other key in this
	 * file.
	 */
	public String getUser3GNO(String personId){
		return shapre().getString(personId, "");
	}
	
	public boolean setUserSgNo(String personId,String sgNo){
		return prepare().putString(personId, sgNo).commit();
	}

	/**
	 * The cache is updated only when the commit succeeds, so memory never holds a value the file
	 * failed to store.
	 */
	public void setLastCust3gNo(String lastCust3gNo) {
		if (prepare().putString(LAST_CUST3GNO, lastCust3gNo).commit()) {
			this.latestCust3gNo = lastCust3gNo;
		}
	}
	
	/**存入openToken**/
    public void setOpenToken(String token) {
        prepare().putString(saveOpenToken, token).commit();
    }
    
    public String getOpenToken(){
        return shapre().getString(saveOpenToken, "");
    }
	
    public void setMaskingPrompt(boolean masking_prompt) {
    	prepare().putBoolean(getMaskingPromptKey(), masking_prompt).commit();
    }
    
    /**
     * When the flag has never been set, it defaults to true; the org and select variants behave
     * the same way.
     */
    public boolean isMaskingPrompt() {
    	return shapre().getBoolean(getMaskingPromptKey(), true);
    }
    
    public void setOrgMaskingPrompt(boolean masking_prompt) {
    	prepare().putBoolean(getOrgMaskingPromptKey(), masking_prompt).commit();
    }
    
    public boolean isOrgMaskingPrompt() {
    	return shapre().getBoolean(getOrgMaskingPromptKey(), true);
    }
    
    public void setColleagueSelMaskingPrompt(boolean masking_prompt) {
    	prepare().putBoolean(getContactSelectMaskingPromptKey(), masking_prompt).commit();
    }
    
    public boolean isColleagueSelMaskingPrompt() {
    	return shapre().getBoolean(getContactSelectMaskingPromptKey(), true);
    }
	
	/**
	 * 设置最后获取时间【内存及sp保存】
	 */
	public void setLastRequestTime(){
		this.lastRequestTime = System.currentTimeMillis();
		prepare().putLong("latestRequestTime", lastRequestTime).commit();
	}
	
	/**
	 * 设置最后获取时间【仅sp保存】
	 */
	public void setLastRequestTime(long time){
		this.prepare().putLong("latestRequestTime", time).commit();
	}
	
	/**
	 * 获取最后获取时间【内存保存】
	 */
	public long getLastRequestTime(){
		return this.lastRequestTime;
	}

	/**
	 * Each call makes a new editor, so edits are not shared between calls.
	 */
	private SharedPreferences.Editor prepare() {
		return shapre().edit();
	}

	private SharedPreferences shapre() {
		android.content.SharedPreferences sp = context.getSharedPreferences(EMP_SHELL_SP_KEY, Context.MODE_PRIVATE);

		return sp;
	}
	
	/**
	 * 到sp文件中读取3g号值
	 */
	public void load() {
		latestCust3gNo = shapre().getString(LAST_CUST3GNO, "");
	}

    /**
     * For example, 3G number "A1" and person "p9" give "contact_masking_prompt_A1_p9". A blank 3G
     * number gives "contact_masking_prompt__p9". The call to getLastCust3gNo() may read the file.
     */
    private String getMaskingPromptKey() {
      //key为前缀+3G编号+人员id
      return CONTACT_MASKING_PROMPT+getLastCust3gNo()+"_"+DfineAction.currentPersonId;
    }
    
    private String getOrgMaskingPromptKey() {
      //key为前缀+3G编号+人员id
      return ORG_MASKING_PROMPT+getLastCust3gNo()+"_"+DfineAction.currentPersonId;
    }
    private String getContactSelectMaskingPromptKey() {
      //key为前缀+3G编号+人员id
      return CONTACT_SELECT_MASKING_PROMPT+getLastCust3gNo()+"_"+DfineAction.currentPersonId;
    }
    
    public void setSaveMasterAccount(String masterAccountInfo) {
    	prepare().putString(saveMasterAccount, masterAccountInfo).commit();
    }
    
    public String getSaveMasterAccount(){
    	return shapre().getString(saveMasterAccount, "");
    }

    /**
     * Any key in the file can be removed this way, including the push keys and the person-id keys.
     */
    public void removeKey(final String key) {
    	prepare().remove(key).commit();
	}
}
