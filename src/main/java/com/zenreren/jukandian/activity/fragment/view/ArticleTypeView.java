/*
 * Callbacks that receive category lists for articles and videos, each with the index the presenter
 * takes from the same response.
 */
package com.zenreren.jukandian.activity.fragment.view;

import com.zenreren.jukandian.base.IBaseView;
import com.zenreren.jukandian.net.response.ArtTypeResponse;

import java.util.List;

public interface ArticleTypeView extends IBaseView {

    void showArticleTypes(List<ArtTypeResponse.DatasBean> dataList, int displayindex);
    void showVideoTypes(List<ArtTypeResponse.DatasBean> mVideoPageDataList, int display_index_video);

}
