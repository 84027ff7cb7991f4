package e.c.a.viewmodel;

import c.o.c0;
import c.o.t;

import com.mivavan.field_sales.MonefsmApp;

import app.util.AppPreferences;

import g.a.g_2;

import java.util.concurrent.Callable;

/**
 * Works out whether today's attendance still has to be recorded. Results are posted to the
 * observable fields.
 */
public class AttendanceViewModel extends c0 {

    private t<Boolean> inProgress = new t<>();
    private t<Boolean> attendanceCheck = new t<>();
    private t<String> errorMessage = new t<>();
    private g.a.w.a<Boolean> disposable;

    /**
     * Disposes the pending count query only if it has not already been disposed, so calling this
     * repeatedly is harmless.
     */
    public void cancelRequest() {
        if (disposable != null && !disposable.h())
            disposable.i();
    }

    public t<Boolean> getAttendanceCheck() {
        return attendanceCheck;
    }

    public t<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * When the "IsAttendanceMandatory" preference is missing or false, this reports false right
     * away and runs no query.
     */
    public void checkAttendance(String userId, String attendanceDate) {
        if (AppPreferences.getInstance().getBooleanOrDefault("IsAttendanceMandatory", false)) {
            fetchAttendanceCount(userId, attendanceDate);
        } else {
            attendanceCheck.o(false);
        }
    }

    private void fetchAttendanceCount(String userId, String attendanceDate) {
        disposable = new g.a.w.a<Boolean>() {
            @Override
            public void a() {
            }

            @Override
            public void b(Throwable e) {
                errorMessage.o(e.getMessage());
            }

            @Override
            public void c(Boolean isAttendanceNeed) {
                attendanceCheck.o(isAttendanceNeed);
                if (!isAttendanceNeed) {
                    setInProgress(true);
                }
            }
        };

        // The count query runs on a background scheduler and its result is observed on the main
        // thread. A count of 0 or less maps to true.
        g_2.B(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int attendanceCount = MonefsmApp.getDataManager().getAttendanceCount(userId, attendanceDate);
                return attendanceCount <= 0;
            }
        })
                .P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .e(disposable);
    }

    public t<Boolean> getInProgress() {
        return inProgress;
    }

    public Boolean getInProgressValue() {
        // Returns false until a value has been posted, so callers never get null.
        return inProgress.d() != null ? inProgress.d() : false;
    }

    public void setInProgress(boolean isInProgress) {
        inProgress.o(isInProgress);
    }
}
