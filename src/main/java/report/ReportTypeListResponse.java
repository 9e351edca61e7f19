/*
 * ReportRepository.observeReportTypes names this class as the shape its reason-list answer is
 * parsed into, then reads it through the ArrayResponse getters.
 */
package report;

import com.garvolio.appsetbus.model.MuaUserReportEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The answer of the report-reason list: retArr holds the reasons.
 */
public class ReportTypeListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaUserReportEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getRetArr() {
        // Returns the reasons as a plain Object, and ReportRepository's callback receives them as
        // a list of MuaUserReportEntity.
        return retArr;
    }
}
