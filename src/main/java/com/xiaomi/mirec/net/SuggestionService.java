/*
 * Fetches hot search suggestions with GET and parses the reply into
 * ModeBase<List<SuggestionItem>>.
 */
package com.xiaomi.mirec.net;

import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.SuggestionItem;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface SuggestionService {
    @GET("api/v1/search/hot")
    Observable<ModeBase<List<SuggestionItem>>> getSuggestion(@Query("size") int size, @Query("offse") int from);

}
