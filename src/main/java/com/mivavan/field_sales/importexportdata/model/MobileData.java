/*
 * Holds the file paths and ids for one set of mobile data, bound to JSON through Jackson. The keys
 * "database", "sharedpref" and "failapi" carry path strings, and "backEndUserId" and "id" carry
 * ints. The SHM and WAL paths are set and read only in code and never appear in JSON, because
 * field, getter and setter are all ignored. The path constructors fill only some fields and leave
 * the rest at their initial values.
 */
package com.mivavan.field_sales.importexportdata.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped on read. On write, NON_DEFAULT at class level drops any property equal
 * to its value in a newly built MobileData, so ids of 0, null paths and a failapi left at its
 * initial value are omitted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class MobileData {

    @JsonProperty("backEndUserId")
    private int backendUserId;

    @JsonProperty("database")
    private String dbFilePath;

    @JsonIgnore
    private String dbSHMFilePath;

    @JsonIgnore
    private String dbWalFilePath;

    /**
     * Starts non-null, so the no-arg and two-argument constructors leave failapi set rather than
     * null.
     */
    @JsonProperty("failapi")
    private String failAPIFlePath = "";

    @JsonProperty("id")
    private int id;

    @JsonProperty("sharedpref")
    private String sharedPrefFilePath;

    /**
     * Jackson uses this when reading; every field stays at its initial value until a setter runs.
     */
    public MobileData() {
    }

    @JsonProperty("backEndUserId")
    public int getBackendUserId() {
        return backendUserId;
    }

    @JsonProperty("database")
    public String getDbFilePath() {
        return dbFilePath;
    }

    @JsonIgnore
    public String getDbSHMFilePath() {
        return dbSHMFilePath;
    }

    @JsonIgnore
    public String getDbWalFilePath() {
        return dbWalFilePath;
    }

    @JsonProperty("failapi")
    public String getFailAPIFlePath() {
        return failAPIFlePath;
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("sharedpref")
    public String getSharedPrefFilePath() {
        return sharedPrefFilePath;
    }

    @JsonProperty("backEndUserId")
    public void setBackendUserId(int backendUserId) {
        this.backendUserId = backendUserId;
    }

    @JsonProperty("database")
    public void setDbFilePath(String dbFilePath) {
        this.dbFilePath = dbFilePath;
    }

    @JsonIgnore
    public void setDbSHMFilePath(String dbSHMFilePath) {
        this.dbSHMFilePath = dbSHMFilePath;
    }

    @JsonIgnore
    public void setDbWalFilePath(String dbWalFilePath) {
        this.dbWalFilePath = dbWalFilePath;
    }

    @JsonProperty("failapi")
    public void setFailAPIFlePath(String failAPIFlePath) {
        this.failAPIFlePath = failAPIFlePath;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("sharedpref")
    public void setSharedPrefFilePath(String sharedPrefFilePath) {
        this.sharedPrefFilePath = sharedPrefFilePath;
    }

    /**
     * Sets only the database and shared-preferences paths; failapi keeps its initial value and
     * both ids stay 0.
     */
    public MobileData(String dbFilePath, String sharedPrefFilePath) {
        this.dbFilePath = dbFilePath;
        this.sharedPrefFilePath = sharedPrefFilePath;
    }

    /**
     * Same as the two-argument form but also overwrites failapi with whatever is passed, null
     * included.
     */
    public MobileData(String dbFilePath, String sharedPrefFilePath, String failAPIFlePath) {
        this.dbFilePath = dbFilePath;
        this.sharedPrefFilePath = sharedPrefFilePath;
        this.failAPIFlePath = failAPIFlePath;
    }

}
