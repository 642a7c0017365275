/*
 * Offers a subset of the CreditsAPIs call shapes; getPost and getCGPAMock both fetch the fixed
 * file cgpa.json as a ConsolidateSheet.
 */
package com.talbetor.gpa.ServiceInterface;

import com.talbetor.gpa.Class.ConsolidateSheet;
import com.talbetor.gpa.Class.MarkSheet;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface MockAPIs {

    @GET("gpa/{reg}")
    Call<List<MarkSheet>> getCredit(@Path("reg") String reg, @Query("dept") String dept, @Query("sem") String semester);

    @GET("cgpa.json")
    Call<ConsolidateSheet> getPost();

    /**
     * reg and dept are added as query parameters, but the path stays the fixed cgpa.json.
     */
    @GET("cgpa.json")
    Call<ConsolidateSheet> getCGPAMock(@Query("reg") String reg, @Query("dept") String dept);

}
