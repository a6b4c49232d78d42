/*
 * Declares Record as a public class with no fields or methods.
 */
package com.lorreza.congratulations_en;

public class Record {   
}
