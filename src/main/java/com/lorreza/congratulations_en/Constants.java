/*
 * Parallel arrays for the navigation drawer: the label and icon at the same index form one entry.
 * Index 4 has an empty label and icon 0.
 */
package com.lorreza.congratulations_en;

public final class Constants {

    private Constants(){}
    
        
    public static final String[] DRAWNER_TEXT_LIST = new String[]{"Categories", "Favorites", "My greetings", 
    	"Open bookmark", "", "Rate", "About", "My applications"};
    
    public static final int[] DRAWNER_IMAGE_LIST = new int[]{R.drawable.theme_citates, R.drawable.ic_drive_starred, 
    	R.drawable.author_citates, R.drawable.bookmarcks_drawner, 0, R.drawable.rate,
    	R.drawable.ic_help, R.drawable.editors_nav_icon_drive_inactive};
    
}
