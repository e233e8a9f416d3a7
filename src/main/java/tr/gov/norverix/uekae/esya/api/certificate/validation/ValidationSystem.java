package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One validation's setting: what it finds with, checks with and saves to, the time it validates at (the base time),
 * the latest time at which revocation data still counts, and the certificate store's path.
 */
public class ValidationSystem {
    private final FindSystem mFindSystem;
    private final CheckSystem mCheckSystem;
    private final SaveSystem mSaveSystem;
    private Calendar mBaseValidationTime;
    private Calendar mLastRevocationTime;
    private TimeProvider mTimeProvider;
    private String mDefaultStorePath;
    private boolean mDoNotUsePastRevocationInfo;

    /** Hands every checker and finder this system. */
    public ValidationSystem(FindSystem aFindSystem, CheckSystem aCheckSystem, SaveSystem aSaveSystem) {
        mFindSystem = aFindSystem;
        mCheckSystem = aCheckSystem;
        mSaveSystem = aSaveSystem;
        // The save system reads the store path only when it stores, so a path set after
        // construction still counts.
        aSaveSystem.setParentSystem(this);
        // Each checker and finder keeps this system as its parent; ValidationPolicy makes new ones
        // for every system.
        List<Checker> checkers = new ArrayList<Checker>(aCheckSystem.getSelfCheckers());
        checkers.addAll(aCheckSystem.getRevocationCheckers());
        checkers.addAll(aCheckSystem.getOCSPResponseCheckers());
        for (Checker checker : checkers) {
            checker.setParentSystem(this);
        }
        for (Finder finder : aFindSystem.getAllFinders()) {
            finder.setParentSystem(this);
        }
    }

    public FindSystem getFindSystem() {
        return mFindSystem;
    }

    public CheckSystem getCheckSystem() {
        return mCheckSystem;
    }

    public SaveSystem getSaveSystem() {
        return mSaveSystem;
    }

    /** The time the validation is made for; unset, the time provider's time, else now. */
    public Calendar getBaseValidationTime() {
        if (mBaseValidationTime != null) {
            // The stored Calendar itself, so a caller that changes it changes this system's time.
            return mBaseValidationTime;
        }
        // With neither a base time nor a provider, each call gives a new "now", so two calls may
        // differ.
        return mTimeProvider != null ? mTimeProvider.getCurrentTime() : Calendar.getInstance();
    }

    public void setBaseValidationTime(Calendar aBaseValidationTime) {
        mBaseValidationTime = aBaseValidationTime;
    }

    /** Revocation data produced at or after this time does not count; unset, there is no such bound (the year 9999). */
    public Calendar getLastRevocationTime() {
        if (mLastRevocationTime != null) {
            return mLastRevocationTime;
        }
        // A new Calendar on each call. Only the date is set, so the time of day stays the current
        // one: 9999-12-31 at the present clock time.
        Calendar noBound = Calendar.getInstance();
        noBound.set(9999, Calendar.DECEMBER, 31);
        return noBound;
    }

    public void setLastRevocationTime(Calendar aLastRevocationTime) {
        mLastRevocationTime = aLastRevocationTime;
    }

    public TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    public void setTimeProvider(TimeProvider aTimeProvider) {
        mTimeProvider = aTimeProvider;
    }

    /** The certificate store file the store finders open and the save system writes to; unset, the default store. */
    public String getDefaultStorePath() {
        // Null here makes StoreFinder open the default store, but SaveSystem then stores nothing.
        return mDefaultStorePath;
    }

    public void setDefaultStorePath(String aDefaultStorePath) {
        mDefaultStorePath = aDefaultStorePath;
    }

    /** True when revocation data published before the base time must not be used. */
    public boolean isDoNotUsePastRevocationInfo() {
        return mDoNotUsePastRevocationInfo;
    }

    public void setDoNotUsePastRevocationInfo(boolean aDoNotUsePastRevocationInfo) {
        mDoNotUsePastRevocationInfo = aDoNotUsePastRevocationInfo;
    }
}
