package com.zalvedex.rd.teendriving;

/**
 * One state's teen-driving figures; fields are filled by reflection from bundle data, so their
 * names must match the property names listed in the bundle.
 */
public class StateInfo {
    private String stateCode;
    private String stateName;
    private long population;
    private int deaths;
    private double deathsPer100k;
    private int DUIRank;
    private int GDLRank;
    private int seatBeltsRank;
    private int totalRank;
    
    public StateInfo() {
    	super();
    }
    
    /**
     * @return Returns the stateCode.
     */
    public String getStateCode() {
        return stateCode;
    }
    /**
     * @param stateCode The stateCode to set.
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
    /**
     * @return Returns the stateName.
     */
    public String getStateName() {
        return stateName;
    }
    /**
     * @param stateName The stateName to set.
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
    /**
     * @return Returns the population.
     */
    public long getPopulation() {
        return population;
    }
    /**
     * @param population The population to set.
     */
    public void setPopulation(long population) {
        this.population = population;
    }
    /**
     * @return Returns the deaths.
     */
    public int getDeaths() {
        return deaths;
    }
    /**
     * @param deaths The deaths to set.
     */
    public void setDeaths(int deaths) {
        this.deaths = deaths;
    }
    /**
     * @return Returns the deathsPer100k.
     */
    public double getDeathsPer100k() {
        return deathsPer100k;
    }
    /**
     * @param deathsPer100k The deathsPer100k to set.
     */
    public void setDeathsPer100k(double deathsPer100k) {
        this.deathsPer100k = deathsPer100k;
    }
    /**
     * @return Returns the dUIRank.
     */
    public int getDUIRank() {
        return DUIRank;
    }
    /**
     * @param rank The dUIRank to set.
     */
    public void setDUIRank(int rank) {
        DUIRank = rank;
    }
    /**
     * @return Returns the gDLRank.
     */
    public int getGDLRank() {
        return GDLRank;
    }
    /**
     * @param rank The gDLRank to set.
     */
    public void setGDLRank(int rank) {
        GDLRank = rank;
    }
    /**
     * @return Returns the seatBeltsRank.
     */
    public int getSeatBeltsRank() {
        return seatBeltsRank;
    }
    /**
     * @param seatBeltsRank The seatBeltsRank to set.
     */
    public void setSeatBeltsRank(int seatBeltsRank) {
        this.seatBeltsRank = seatBeltsRank;
    }
    /**
     * @return Returns the totalRank.
     */
    public int getTotalRank() {
        return totalRank;
    }
    /**
     * @param totalRank The totalRank to set.
     */
    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }    
    
    /**
     * Clamps totalRank - 7 into the range 1 to 4, for example 5 gives 1, 10 gives 3 and 20 gives
     * 4.
     */
    public int getTotalRankImg() {
        return Math.max(1, Math.min(4, totalRank - 7));
    }
    
}
