/*
 * Builds a fixed, in-memory channel list of TVModel objects from hard-coded names, icon URLs and
 * HLS playlist URLs, with no network or storage access. The constructor only stores a Context,
 * while the static getLocalChannel needs no instance and returns a new list on every call.
 */
package com.talroza.itvks.ui.tvplaying.selection;

import android.content.Context;

import com.talroza.itvks.data.model.TVModel;

import java.util.ArrayList;
import java.util.List;

public class InitTvData {
    Context context;

    public InitTvData(Context context){
        this.context = context;
    }

    /**
     * Returns a fresh mutable ArrayList on each call, so callers may add or remove entries without
     * affecting later calls. Four channel entries are added in the same order three times, giving
     * twelve items; indexes 0, 4 and 8 all hold the entry built from the local variables below.
     */
    public static List<TVModel> getLocalChannel() {
        List<TVModel> listChannel = new ArrayList<>();
        // These three locals hold the first entry's values and are reused for each of its three
        // copies; every TVModel call passes name, icon URL and stream URL in that order, matching
        // the literal calls that follow.
        String icon = "https://static.fptplay.net/static/img/share/channels/icon_channel_vtv1-hd_150173500659.jpg",
         link = "http://live.cdn.mobifonetv.vn/motv/myhtvcthethao_hls.smil/chunklist_b1200000.m3u8",
        name = "HTV Thể Thao";

        listChannel.add(new TVModel(name,icon,link));
        listChannel.add(new TVModel("HTVC Ca Nhạc","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv2_15089873505.jpg",
               "http://live.cdn.mobifonetv.vn/motv/myhtvccanhac_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Phụ Nữ","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv3-hd_150173501764.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcphunu_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Gia Đình","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv4_15089873636.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcgiadinh_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel(name,icon,link));
        listChannel.add(new TVModel("HTVC Ca Nhạc","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv2_15089873505.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvccanhac_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Phụ Nữ","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv3-hd_150173501764.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcphunu_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Gia Đình","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv4_15089873636.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcgiadinh_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel(name,icon,link));
        listChannel.add(new TVModel("HTVC Ca Nhạc","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv2_15089873505.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvccanhac_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Phụ Nữ","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv3-hd_150173501764.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcphunu_hls.smil/chunklist_b1200000.m3u8"));
        listChannel.add(new TVModel("HTVC Gia Đình","https://static.fptplay.net/static/img/share/channels/icon_channel_vtv4_15089873636.jpg",
                "http://live.cdn.mobifonetv.vn/motv/myhtvcgiadinh_hls.smil/chunklist_b1200000.m3u8"));

        // The size is always twelve, and nothing filters or deduplicates the repeated entries.
        return listChannel;
    }
}
