package com.nordelio.games.entity;

/**
 * 
 * This class contains all Prop types.
 *
 */
public class PropType
{
    /** The number of prop types. */
    public static final int PROP_TOTAL_COUNT = 2;
    
    public static final int EXPLOSIVE = 0;
    public static final int SPADE = 1;
    
    /**
     * Indexed by EXPLOSIVE and SPADE, so its length must equal PROP_TOTAL_COUNT.
     */
    public static int[] PropPrice = {10, 5};
}
