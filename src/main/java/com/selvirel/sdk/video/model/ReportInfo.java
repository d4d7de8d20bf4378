/*
 * Collects the parameters of one analytics event as string pairs in a single insertion-ordered
 * map. Every setter hands a fixed key and its value to the private put, which stores it and
 * returns the same instance, so calls chain. toMap exposes the result. Nothing is checked or
 * converted: values go in exactly as given, and an instance is never reset, so a new event needs a
 * new instance.
 */
package com.selvirel.sdk.video.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one analytics event, set fluently:
 * {@code ReportInfo.newInstance().setAction("1").setFrom("0")}. Only the values set are reported,
 * under the setter's name ("action", "from", ...).
 */
public class ReportInfo {

    /**
     * LinkedHashMap keeps each key at the place where it was first set; setting it again only
     * swaps the value. For example setAction("1").setFrom("0").setAction("2") yields action=2 then
     * from=0, with action still first.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Each call gives a fresh, empty map; instances share no state.
     */
    public static ReportInfo newInstance() {
        return new ReportInfo();
    }

    /** The values set so far, in the order they were set. */
    public Map<String, String> toMap() {
        // Returns a read-only view, not a copy. Values set on this instance after the call still
        // show through a map taken earlier, and a put on the returned map throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(params);
    }

    /**
     * A null value is stored as it is, since LinkedHashMap accepts nulls, so the key is still
     * present in toMap with a null value rather than left out.
     */
    private ReportInfo put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Each key is the setter's name without "set", with its first letter lowercased and the rest
     * kept camelCase: setAction gives "action", and setFromAppVersion gives "fromAppVersion".
     */
    public ReportInfo setAction(String action) {
        return put("action", action);
    }

    public ReportInfo setAvchw(String avchw) {
        return put("avchw", avchw);
    }

    public ReportInfo setBlockNum(String blockNum) {
        return put("blockNum", blockNum);
    }

    public ReportInfo setBlockTime(String blockTime) {
        return put("blockTime", blockTime);
    }

    public ReportInfo setBrush(String brush) {
        return put("brush", brush);
    }

    public ReportInfo setCategoryId(String categoryId) {
        return put("categoryId", categoryId);
    }

    public ReportInfo setChannel(String channel) {
        return put("channel", channel);
    }

    public ReportInfo setConnectIp(String connectIp) {
        return put("connectIp", connectIp);
    }

    public ReportInfo setConnectTime(String connectTime) {
        return put("connectTime", connectTime);
    }

    public ReportInfo setCount(String count) {
        return put("count", count);
    }

    public ReportInfo setDirect(String direct) {
        return put("direct", direct);
    }

    public ReportInfo setDnsParser(String dnsParser) {
        return put("dnsParser", dnsParser);
    }

    public ReportInfo setDuration(String duration) {
        return put("duration", duration);
    }

    public ReportInfo setErrorCode(String errorCode) {
        return put("errorCode", errorCode);
    }

    public ReportInfo setErrorMsg(String errorMsg) {
        return put("errorMsg", errorMsg);
    }

    public ReportInfo setFirstPkgRcv(String firstPkgRcv) {
        return put("firstPkgRcv", firstPkgRcv);
    }

    public ReportInfo setFirstVidRcv(String firstVidRcv) {
        return put("firstVidRcv", firstVidRcv);
    }

    public ReportInfo setFirstVidRender(String firstVidRender) {
        return put("firstVidRender", firstVidRender);
    }

    public ReportInfo setFrom(String from) {
        return put("from", from);
    }

    public ReportInfo setFromAppVersion(String fromAppVersion) {
        return put("fromAppVersion", fromAppVersion);
    }

    public ReportInfo setFromEx(String fromEx) {
        return put("fromEx", fromEx);
    }

    public ReportInfo setId(String id) {
        return put("id", id);
    }

    public ReportInfo setImg(String img) {
        return put("img", img);
    }

    public ReportInfo setIsNotifyOpen(String isNotifyOpen) {
        return put("isNotifyOpen", isNotifyOpen);
    }

    public ReportInfo setIsOpen(String isOpen) {
        return put("isOpen", isOpen);
    }

    public ReportInfo setItemPosition(String itemPosition) {
        return put("itemPosition", itemPosition);
    }

    public ReportInfo setMenuKey(String menuKey) {
        return put("menuKey", menuKey);
    }

    public ReportInfo setName(String name) {
        return put("name", name);
    }

    public ReportInfo setNumber(String number) {
        return put("number", number);
    }

    public ReportInfo setPage(String page) {
        return put("page", page);
    }

    public ReportInfo setPlayerVersion(String playerVersion) {
        return put("playerVersion", playerVersion);
    }

    public ReportInfo setPosition(String position) {
        return put("position", position);
    }

    public ReportInfo setResult(String result) {
        return put("result", result);
    }

    public ReportInfo setScene(String scene) {
        return put("scene", scene);
    }

    public ReportInfo setSeekNum(String seekNum) {
        return put("seekNum", seekNum);
    }

    public ReportInfo setSeekTime(String seekTime) {
        return put("seekTime", seekTime);
    }

    public ReportInfo setSize(String size) {
        return put("size", size);
    }

    public ReportInfo setSlotId(String slotId) {
        return put("slotId", slotId);
    }

    public ReportInfo setStatus(String status) {
        return put("status", status);
    }

    public ReportInfo setTaskId(String taskId) {
        return put("taskId", taskId);
    }

    public ReportInfo setTime(String time) {
        return put("time", time);
    }

    public ReportInfo setTitle(String title) {
        return put("title", title);
    }

    public ReportInfo setTotalDuration(String totalDuration) {
        return put("totalDuration", totalDuration);
    }

    public ReportInfo setType(String type) {
        return put("type", type);
    }

    public ReportInfo setUrl(String url) {
        return put("url", url);
    }

    public ReportInfo setValue(String value) {
        return put("value", value);
    }

    /**
     * Last setter; like all the others it returns this, so a chain can end with toMap() in the
     * same expression.
     */
    public ReportInfo setVideoUrl(String videoUrl) {
        return put("videoUrl", videoUrl);
    }
}
