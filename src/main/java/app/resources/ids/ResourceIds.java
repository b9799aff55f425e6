/*
 * Holds two kinds of fixed integer data as static members of one final class. The scalar int
 * constants all lie between 0 and 62, and many names share a value. The int arrays hold large
 * values, and within any one array they are strictly ascending with no repeats. Nothing here
 * computes or changes state, so callers read fields directly, and the values and element order are
 * the whole contract. The compiler copies the scalars into each caller, while the arrays are built
 * once when the class is initialized and then shared by every reader.
 */
package app.resources.ids;

/**
 * Has no instance fields or methods; every member is static, so code reads the data as
 * ResourceIds.resIdA or ResourceIds.resIdsJ without creating an object.
 */
public final class ResourceIds {

    /**
     * Each scalar below is a constant variable: a static final int with a literal initializer, so
     * javac writes the value itself into every class that reads it. Changing a value here reaches
     * other classes only after they are recompiled, and reading a scalar never triggers
     * initialization of this class. Values are not unique: resIdA and resIdN are both 5, so a
     * value alone cannot be mapped back to one name.
     */
    public static final int resIdA = 5;
    public static final int resIdA0 = 29;
    public static final int resIdA1 = 0;
    public static final int resIdA2 = 2;
    public static final int resIdA3 = 1;
    public static final int resIdA5 = 8;
    /**
     * At 62 this is the largest scalar in the class, and the smallest is 0, so every scalar fits
     * the index range 0 to 62. That range exactly covers the 63 elements of resIdsLowerR5. A
     * shorter array such as resIdsJ, with valid indexes 0 and 1 only, would throw
     * ArrayIndexOutOfBoundsException if any value above 1 were used to index it.
     */
    public static final int resIdA6 = 62;
    public static final int resIdB = 6;
    public static final int resIdB0 = 30;
    public static final int resIdB1 = 1;
    public static final int resIdB2 = 3;
    public static final int resIdB3 = 2;
    public static final int resIdB4 = 0;
    public static final int resIdB5 = 9;
    public static final int resIdC = 7;
    public static final int resIdC0 = 31;
    public static final int resIdC1 = 2;
    public static final int resIdC2 = 4;
    public static final int resIdC3 = 3;
    public static final int resIdC4 = 1;
    public static final int resIdC5 = 10;
    public static final int resIdC6 = 0;
    public static final int resIdD = 8;
    public static final int resIdD0 = 32;
    public static final int resIdD1 = 3;
    public static final int resIdD2 = 6;
    public static final int resIdD3 = 4;
    public static final int resIdD4 = 2;
    public static final int resIdD5 = 11;
    public static final int resIdD6 = 1;
    public static final int resIdE = 9;
    public static final int resIdE0 = 33;
    public static final int resIdE1 = 4;
    public static final int resIdE2 = 7;
    public static final int resIdE3 = 5;
    public static final int resIdE4 = 3;
    public static final int resIdE5 = 12;
    public static final int resIdE6 = 2;
    public static final int resIdF = 10;
    public static final int resIdF0 = 34;
    public static final int resIdF1 = 5;
    public static final int resIdF2 = 8;
    public static final int resIdF3 = 6;
    public static final int resIdF4 = 4;
    public static final int resIdF5 = 13;
    public static final int resIdG = 11;
    public static final int resIdG0 = 35;
    public static final int resIdG1 = 6;
    public static final int resIdG2 = 9;
    public static final int resIdG3 = 7;
    public static final int resIdG4 = 5;
    public static final int resIdG5 = 14;
    public static final int resIdH0 = 36;
    public static final int resIdH1 = 7;
    public static final int resIdH3 = 8;
    public static final int resIdH4 = 6;
    public static final int resIdH5 = 15;
    /**
     * Zero is the most repeated value: resIdA1, resIdB4, resIdC6, resIdI2 and resIdX all hold it,
     * among others. Two case labels in one switch may not share a value, so a switch over these
     * constants can name only one of them per distinct value, or it fails to compile.
     */
    public static final int resIdI = 0;
    public static final int resIdI0 = 37;
    public static final int resIdI1 = 8;
    public static final int resIdI2 = 0;
    public static final int resIdI3 = 9;
    public static final int resIdI4 = 7;
    public static final int resIdI5 = 16;
    public static final int resIdJ = 1;
    /**
     * Values in this run are not contiguous: resIdI0 is 37 and this one is 39. Code must therefore
     * not derive a constant from its neighbour by adding 1.
     */
    public static final int resIdJ0 = 39;
    public static final int resIdJ1 = 9;
    public static final int resIdJ2 = 1;
    public static final int resIdJ3 = 10;
    public static final int resIdJ4 = 8;
    public static final int resIdJ5 = 17;
    public static final int resIdK = 2;
    public static final int resIdK0 = 40;
    public static final int resIdK1 = 10;
    public static final int resIdK2 = 2;
    public static final int resIdK3 = 11;
    public static final int resIdK4 = 9;
    public static final int resIdK5 = 18;
    public static final int resIdL = 3;
    public static final int resIdL0 = 41;
    public static final int resIdL1 = 11;
    public static final int resIdL2 = 3;
    public static final int resIdL3 = 12;
    public static final int resIdL4 = 10;
    public static final int resIdL5 = 19;
    public static final int resIdM = 4;
    public static final int resIdM1 = 12;
    public static final int resIdM2 = 4;
    public static final int resIdM3 = 13;
    public static final int resIdM4 = 11;
    public static final int resIdM5 = 20;
    public static final int resIdN = 5;
    /**
     * The run that climbs from resIdA0 at 29 to resIdL0 at 41 starts over here at 0. The
     * digit-suffixed constants do not form one increasing sequence across the letters, so each
     * value has to be read from its own line, not inferred from a pattern.
     */
    public static final int resIdN0 = 0;
    public static final int resIdN1 = 15;
    public static final int resIdN2 = 5;
    public static final int resIdN3 = 14;
    public static final int resIdN4 = 12;
    public static final int resIdN5 = 21;
    public static final int resIdO = 6;
    public static final int resIdO0 = 1;
    public static final int resIdO1 = 16;
    public static final int resIdO2 = 6;
    public static final int resIdO3 = 15;
    public static final int resIdO4 = 13;
    public static final int resIdO5 = 22;
    public static final int resIdP = 7;
    public static final int resIdP0 = 2;
    public static final int resIdP2 = 7;
    public static final int resIdP3 = 16;
    public static final int resIdP4 = 14;
    public static final int resIdP5 = 23;
    public static final int resIdQ = 8;
    public static final int resIdQ0 = 3;
    public static final int resIdQ1 = 0;
    public static final int resIdQ2 = 8;
    public static final int resIdQ3 = 17;
    public static final int resIdQ4 = 15;
    public static final int resIdQ5 = 24;
    public static final int resIdR = 9;
    public static final int resIdR0 = 4;
    public static final int resIdR2 = 9;
    public static final int resIdR3 = 18;
    public static final int resIdR4 = 16;
    public static final int resIdR5 = 25;
    public static final int resIdS = 10;
    public static final int resIdS0 = 5;
    public static final int resIdS1 = 0;
    public static final int resIdS3 = 19;
    public static final int resIdS4 = 17;
    public static final int resIdS5 = 26;
    public static final int resIdT = 11;
    public static final int resIdT0 = 6;
    public static final int resIdT1 = 1;
    public static final int resIdT2 = 0;
    public static final int resIdT3 = 20;
    public static final int resIdT4 = 18;
    public static final int resIdT5 = 27;
    public static final int resIdU2 = 1;
    public static final int resIdU4 = 19;
    public static final int resIdU5 = 28;
    public static final int resIdV = 3;
    public static final int resIdV0 = 0;
    public static final int resIdV1 = 0;
    public static final int resIdV2 = 2;
    public static final int resIdV3 = 0;
    public static final int resIdV4 = 20;
    public static final int resIdV5 = 29;
    public static final int resIdW0 = 1;
    public static final int resIdW1 = 1;
    public static final int resIdW2 = 3;
    public static final int resIdW4 = 21;
    public static final int resIdW5 = 30;
    public static final int resIdX = 0;
    public static final int resIdX1 = 2;
    public static final int resIdX2 = 4;
    public static final int resIdX3 = 0;
    public static final int resIdX4 = 22;
    public static final int resIdX5 = 31;
    public static final int resIdY = 1;
    public static final int resIdY0 = 0;
    public static final int resIdY2 = 5;
    public static final int resIdY4 = 23;
    public static final int resIdY5 = 32;
    public static final int resIdZ = 2;
    public static final int resIdZ0 = 1;
    public static final int resIdZ1 = 0;
    public static final int resIdZ2 = 6;
    public static final int resIdZ3 = 0;
    public static final int resIdZ4 = 24;
    public static final int resIdZ5 = 33;
    /**
     * Names from here on carry values of their own. For example, resIdLowerA0 is 3 while resIdA0
     * is 29, so a name in one series says nothing about the value of its counterpart in the other.
     */
    public static final int resIdLowerA0 = 3;
    public static final int resIdLowerA1 = 2;
    public static final int resIdLowerA3 = 10;
    public static final int resIdLowerA5 = 25;
    public static final int resIdLowerA6 = 34;
    public static final int resIdLowerB = 0;
    public static final int resIdLowerB0 = 4;
    public static final int resIdLowerB2 = 0;
    public static final int resIdLowerB3 = 11;
    public static final int resIdLowerB4 = 0;
    public static final int resIdLowerB6 = 35;
    public static final int resIdLowerC = 1;
    public static final int resIdLowerC0 = 5;
    public static final int resIdLowerC1 = 0;
    public static final int resIdLowerC2 = 1;
    public static final int resIdLowerC4 = 1;
    public static final int resIdLowerC5 = 0;
    public static final int resIdLowerC6 = 36;
    public static final int resIdLowerD = 2;
    public static final int resIdLowerD0 = 6;
    public static final int resIdLowerD1 = 1;
    public static final int resIdLowerD2 = 2;
    public static final int resIdLowerD3 = 0;
    public static final int resIdLowerD4 = 2;
    public static final int resIdLowerD5 = 1;
    public static final int resIdLowerD6 = 37;
    public static final int resIdLowerE = 3;
    public static final int resIdLowerE0 = 7;
    public static final int resIdLowerE1 = 2;
    public static final int resIdLowerE2 = 3;
    public static final int resIdLowerE3 = 1;
    public static final int resIdLowerE4 = 3;
    public static final int resIdLowerE5 = 2;
    public static final int resIdLowerE6 = 38;
    public static final int resIdLowerF = 4;
    public static final int resIdLowerF0 = 8;
    public static final int resIdLowerF1 = 3;
    public static final int resIdLowerF2 = 4;
    public static final int resIdLowerF4 = 4;
    public static final int resIdLowerF5 = 3;
    public static final int resIdLowerF6 = 39;
    public static final int resIdLowerG = 5;
    public static final int resIdLowerG0 = 9;
    public static final int resIdLowerG1 = 4;
    public static final int resIdLowerG2 = 5;
    public static final int resIdLowerG3 = 0;
    public static final int resIdLowerG4 = 5;
    public static final int resIdLowerG5 = 4;
    public static final int resIdLowerG6 = 40;
    public static final int resIdLowerH = 6;
    public static final int resIdLowerH0 = 10;
    public static final int resIdLowerH1 = 5;
    public static final int resIdLowerH2 = 6;
    public static final int resIdLowerH3 = 1;
    public static final int resIdLowerH4 = 6;
    public static final int resIdLowerH5 = 5;
    public static final int resIdLowerH6 = 41;
    public static final int resIdLowerI = 7;
    public static final int resIdLowerI0 = 11;
    public static final int resIdLowerI1 = 6;
    public static final int resIdLowerI2 = 7;
    public static final int resIdLowerI4 = 7;
    public static final int resIdLowerI5 = 6;
    public static final int resIdLowerI6 = 42;
    public static final int resIdLowerJ0 = 12;
    public static final int resIdLowerJ1 = 7;
    public static final int resIdLowerJ2 = 8;
    public static final int resIdLowerJ3 = 0;
    public static final int resIdLowerJ4 = 8;
    public static final int resIdLowerJ5 = 7;
    public static final int resIdLowerJ6 = 43;
    public static final int resIdLowerK = 0;
    public static final int resIdLowerK0 = 13;
    public static final int resIdLowerK1 = 8;
    public static final int resIdLowerK2 = 9;
    public static final int resIdLowerK3 = 1;
    public static final int resIdLowerK4 = 9;
    public static final int resIdLowerK5 = 8;
    public static final int resIdLowerK6 = 44;
    public static final int resIdLowerL = 1;
    public static final int resIdLowerL0 = 14;
    public static final int resIdLowerL1 = 9;
    public static final int resIdLowerL2 = 10;
    public static final int resIdLowerL5 = 9;
    public static final int resIdLowerL6 = 45;
    public static final int resIdLowerM0 = 15;
    public static final int resIdLowerM1 = 10;
    public static final int resIdLowerM2 = 11;
    public static final int resIdLowerM3 = 0;
    public static final int resIdLowerM4 = 0;
    public static final int resIdLowerM5 = 10;
    public static final int resIdLowerM6 = 46;
    public static final int resIdLowerN = 0;
    public static final int resIdLowerN0 = 16;
    public static final int resIdLowerN1 = 11;
    public static final int resIdLowerN2 = 12;
    public static final int resIdLowerN3 = 1;
    public static final int resIdLowerN4 = 1;
    public static final int resIdLowerN5 = 12;
    public static final int resIdLowerN6 = 47;
    public static final int resIdLowerO = 1;
    public static final int resIdLowerO0 = 17;
    public static final int resIdLowerO1 = 12;
    public static final int resIdLowerO2 = 13;
    public static final int resIdLowerO3 = 2;
    public static final int resIdLowerO4 = 2;
    public static final int resIdLowerO5 = 14;
    public static final int resIdLowerO6 = 48;
    public static final int resIdLowerP = 2;
    public static final int resIdLowerP0 = 18;
    public static final int resIdLowerP1 = 13;
    public static final int resIdLowerP2 = 14;
    public static final int resIdLowerP4 = 3;
    public static final int resIdLowerP6 = 49;
    public static final int resIdLowerQ = 3;
    public static final int resIdLowerQ0 = 19;
    public static final int resIdLowerQ1 = 14;
    public static final int resIdLowerQ2 = 15;
    public static final int resIdLowerQ3 = 0;
    public static final int resIdLowerQ4 = 4;
    public static final int resIdLowerQ5 = 0;
    public static final int resIdLowerQ6 = 50;
    public static final int resIdLowerR = 4;
    public static final int resIdLowerR0 = 20;
    public static final int resIdLowerR1 = 15;
    public static final int resIdLowerR2 = 16;
    public static final int resIdLowerR3 = 1;
    public static final int resIdLowerR4 = 5;
    public static final int resIdLowerR6 = 51;
    public static final int resIdLowerS = 5;
    public static final int resIdLowerS0 = 21;
    public static final int resIdLowerS1 = 16;
    public static final int resIdLowerS2 = 19;
    public static final int resIdLowerS3 = 2;
    public static final int resIdLowerS4 = 6;
    public static final int resIdLowerS5 = 0;
    public static final int resIdLowerS6 = 52;
    public static final int resIdLowerT = 6;
    public static final int resIdLowerT0 = 22;
    public static final int resIdLowerT2 = 20;
    public static final int resIdLowerT4 = 7;
    public static final int resIdLowerT5 = 1;
    /**
     * This run jumps from 52 at resIdLowerS6 to 55 here, so neighbouring names again differ by
     * more than 1.
     */
    public static final int resIdLowerT6 = 55;
    public static final int resIdLowerU0 = 23;
    public static final int resIdLowerU1 = 0;
    public static final int resIdLowerU3 = 0;
    public static final int resIdLowerU5 = 2;
    public static final int resIdLowerU6 = 56;
    public static final int resIdLowerV = 0;
    public static final int resIdLowerV0 = 24;
    public static final int resIdLowerV1 = 1;
    public static final int resIdLowerV2 = 0;
    public static final int resIdLowerV3 = 1;
    public static final int resIdLowerV4 = 0;
    public static final int resIdLowerV5 = 3;
    public static final int resIdLowerV6 = 57;
    public static final int resIdLowerW = 1;
    public static final int resIdLowerW0 = 25;
    public static final int resIdLowerW2 = 1;
    public static final int resIdLowerW5 = 4;
    public static final int resIdLowerW6 = 58;
    public static final int resIdLowerX = 2;
    public static final int resIdLowerX0 = 26;
    public static final int resIdLowerX1 = 0;
    public static final int resIdLowerX2 = 2;
    public static final int resIdLowerX3 = 0;
    public static final int resIdLowerX4 = 0;
    public static final int resIdLowerX5 = 5;
    public static final int resIdLowerX6 = 59;
    public static final int resIdLowerY = 3;
    public static final int resIdLowerY0 = 27;
    public static final int resIdLowerY1 = 1;
    public static final int resIdLowerY4 = 1;
    public static final int resIdLowerY5 = 6;
    public static final int resIdLowerY6 = 60;
    public static final int resIdLowerZ = 4;
    public static final int resIdLowerZ0 = 28;
    public static final int resIdLowerZ2 = 1;
    public static final int resIdLowerZ3 = 0;
    public static final int resIdLowerZ4 = 2;
    public static final int resIdLowerZ5 = 7;
    public static final int resIdLowerZ6 = 61;
    /**
     * Array literals like this one run in the class's static initializer, so the first read of any
     * array field initializes the class. Final fixes only the reference, and every reader gets the
     * same array object. Here three values below 2130000000 come first, followed by five larger
     * ones, in ascending order.
     */
    public static final int[] resIdsLowerA = { 16842964, 16843919, 16844096, 2130968996, 2130969021, 2130969268,  2130969269, 2130969582 };
    /**
     * Two adjacent values that differ by 1; with length 2, only indexes 0 and 1 are valid.
     */
    public static final int[] resIdsJ = { 2130969264, 2130969265 };
    public static final int[] resIdsM = { 2130968648, 2130968658, 2130968660, 2130969125, 2130969323,  2130969381, 2130969741 };
    /**
     * The value 2130968996 here also appears in resIdsLowerA, resIdsLowerZ1, resIdsLowerA2,
     * resIdsLowerY3 and resIdsLowerL4. Arrays share values freely, so finding a value does not
     * tell which array it came from.
     */
    public static final int[] resIdsU = { 2130968656, 2130968996, 2130969158, 2130969161, 2130969163,  2130969164, 2130969167, 2130969179, 2130969180, 2130969181,  2130969190, 2130969350 };
    /**
     * 16843840 is the only value below 2130000000 here, so it sits at index 0. The run of large
     * values that follows skips 2130968674, which is the single element of resIdsY3.
     */
    public static final int[] resIdsH = { 16843840, 2130968656, 2130968669, 2130968670, 2130968671,  2130968672, 2130968673, 2130968675, 2130968676, 2130968677,  2130969102, 2130969500, 2130969503 };
    public static final int[] resIdsUpperU = { 16843071, 16843072, 2130968712, 2130968713, 2130968714,  2130968716, 2130968717, 2130968718, 2130968829, 2130968830,  2130968832, 2130968833, 2130968835 };
    /**
     * At 42 elements this array has valid indexes 0 to 41. Because it is ascending,
     * Arrays.binarySearch(resIdsW, key) returns a non-negative index exactly when key is present.
     * For example, searching 2130969500 returns 37, the thirty-eighth element, and 2130969503
     * follows at 38.
     */
    public static final int[] resIdsW = { 16842804, 16842901, 16842904, 16842923, 16843039,  16843087, 16843237, 2130968725, 2130968726, 2130968729,  2130968730, 2130968732, 2130968733, 2130968734, 2130968736,  2130968737, 2130968738, 2130968739, 2130968740, 2130968741,  2130968742, 2130968747, 2130968748, 2130968749, 2130968751,  2130968771, 2130968772, 2130968773, 2130968774, 2130968775,  2130968776, 2130968777, 2130969010, 2130969113, 2130969128,  2130969133, 2130969469, 2130969500, 2130969503, 2130969534,  2130969668, 2130969672 };
    public static final int[] resIdsM0 = { 2130968724, 2130968743, 2130968744, 2130968745, 2130969498,  2130969551, 2130969553 };
    /**
     * resIdsU0 and resIdsX0 interleave: 2130968767, 2130968768 and 2130968770 are spread over the
     * two arrays, and neither array holds them all.
     */
    public static final int[] resIdsU0 = { 2130968767, 2130968770 };
    /**
     * 2130969315 here is also the only element of resIdsU3, at index 0 there and index 1 here.
     */
    public static final int[] resIdsX0 = { 2130968768, 2130969315, 2130969499 };
    public static final int[] resIdsLowerB1 = { 2130968786, 2130968787, 2130968836, 2130969027, 2130969028,  2130969029, 2130969030, 2130969031, 2130969032, 2130969033,  2130969328, 2130969479, 2130969481, 2130969583, 2130969694,  2130969695, 2130969705 };
    public static final int[] resIdsLowerT1 = { 2130969200, 2130969201 };
    public static final int[] resIdsLowerW1 = { 2130968667, 2130968668 };
    public static final int[] resIdsLowerZ1 = { 16842766, 2130968656, 2130968657, 2130968679, 2130968996,  2130969010, 2130969042, 2130969054, 2130969113, 2130969126,  2130969326, 2130969448, 2130969469, 2130969500, 2130969503,  2130969534, 2130969735 };
    /**
     * Holds the same value as index 0 of resIdsLowerW1, but as a separate one-element array whose
     * only valid index is 0.
     */
    public static final int[] resIdsP1 = { 2130968667 };
    public static final int[] resIdsR1 = { 2130969175, 2130969272 };
    /**
     * Two values below 2130000000 come before the one larger value, following the ascending order
     * kept in every array.
     */
    public static final int[] resIdsU1 = { 16843017, 16843264, 2130969098 };
    public static final int[] resIdsY1 = { 16843296 };
    /**
     * Six of its 21 values are below 2130000000 and fill indexes 0 to 5, so 2130968656 sits at
     * index 6, and the array ends with 2130969587 and 2130969588 at indexes 19 and 20.
     */
    public static final int[] resIdsLowerA2 = { 16842964, 16843191, 16843192, 16843193, 16843194,  16843237, 2130968656, 2130968657, 2130968846, 2130968996,  2130969127, 2130969129, 2130969130, 2130969131, 2130969134,  2130969135, 2130969469, 2130969500, 2130969503, 2130969587,  2130969588 };
    public static final int[] resIdsLowerU2 = { 2130968723, 2130969498, 2130969553 };
    public static final int[] resIdsLowerY2 = { 16843277, 2130968916, 2130968917, 2130968918, 2130968919,  2130969380, 2130969454, 2130969762, 2130969763, 2130969764 };
    /**
     * Shares its first four values, 16843191 to 16843194, with resIdsLowerA2. There they sit at
     * indexes 1 to 4 rather than 0 to 3, so an index into one array cannot be reused for the
     * other.
     */
    public static final int[] resIdsH2 = { 16843191, 16843192, 16843193, 16843194, 2130969159,  2130969168, 2130969169, 2130969176, 2130969177, 2130969181 };
    public static final int[] resIdsS2 = { 16843237, 2130968715, 2130968725, 2130968727, 2130968728,  2130968729, 2130969469, 2130969500, 2130969503, 2130969578,  2130969587, 2130969588 };
    public static final int[] resIdsLowerC3 = { 2130968710, 2130969736 };
    /**
     * resIdsLowerC3 and resIdsLowerF3 list the same two values, but each initializer creates its
     * own array. So resIdsLowerC3 == resIdsLowerF3 is false, while Arrays.equals on them is true.
     */
    public static final int[] resIdsLowerF3 = { 2130968710, 2130969736 };
    public static final int[] resIdsLowerI3 = { 2130969500, 2130969503 };
    public static final int[] resIdsLowerL3 = { 16843958, 16844159, 2130969271 };
    /**
     * Differs from resIdsLowerL3 only in its first element. Both continue with 16844159 and
     * 2130969271, so indexes 1 and 2 hold the same values in the two arrays.
     */
    public static final int[] resIdsLowerP3 = { 16842804, 16844159, 2130969271 };
    public static final int[] resIdsLowerT3 = { 2130968769, 2130969186 };
    public static final int[] resIdsLowerW3 = { 2130969375 };
    /**
     * Of its 23 elements, 2130969168 to 2130969174 form seven consecutive values at indexes 11 to
     * 17. The pair 2130969500 and 2130969503 closes the array at indexes 21 and 22; the same pair
     * also appears in resIdsH, resIdsW, resIdsLowerZ1, resIdsLowerA2, resIdsS2, resIdsLowerI3 and
     * resIdsLowerR5, always in that order.
     */
    public static final int[] resIdsLowerY3 = { 16842964, 16842973, 16843039, 2130968996, 2130969106,  2130969158, 2130969160, 2130969162, 2130969163, 2130969164,  2130969165, 2130969168, 2130969169, 2130969170, 2130969171,  2130969172, 2130969173, 2130969174, 2130969178, 2130969181,  2130969350, 2130969500, 2130969503 };
    public static final int[] resIdsU3 = { 2130969315 };
    public static final int[] resIdsW3 = { 2130969150 };
    public static final int[] resIdsY3 = { 2130968674 };
    public static final int[] resIdsLowerA4 = { 2130968841, 2130968842, 2130968843, 2130968844, 2130968845,  2130968847, 2130968848, 2130968849, 2130968850, 2130968851 };
    public static final int[] resIdsLowerL4 = { 16843039, 2130968608, 2130968628, 2130968653, 2130968656,  2130968657, 2130968996, 2130969321 };
    public static final int[] resIdsLowerU4 = { 2130969736 };
    /**
     * All three values are below 2130000000, and 16842754 at index 0 is the smallest value in any
     * array of the class.
     */
    public static final int[] resIdsLowerW4 = { 16842754, 16842994, 16843087 };
    /**
     * Twenty-six values rise from 2130969612 to 2130969638 in steps of 1, except that 2130969635
     * is skipped. For indexes 0 to 22 the value is 2130969612 plus the index (index 22 holds
     * 2130969634); from index 23 on it is 2130969613 plus the index (index 23 holds 2130969636).
     * No single offset turns an index into a value across the whole array.
     */
    public static final int[] resIdsA4 = { 2130969612, 2130969613, 2130969614, 2130969615, 2130969616,  2130969617, 2130969618, 2130969619, 2130969620, 2130969621,  2130969622, 2130969623, 2130969624, 2130969625, 2130969626,  2130969627, 2130969628, 2130969629, 2130969630, 2130969631,  2130969632, 2130969633, 2130969634, 2130969636, 2130969637,  2130969638 };
    /**
     * Twelve of its 16 values are below 2130000000 and occupy indexes 0 to 11. The four larger
     * values, 2130969088 to 2130969671, fill indexes 12 to 15.
     */
    public static final int[] resIdsLowerB5 = { 16842901, 16842902, 16842903, 16842904, 16842906,  16842907, 16843105, 16843106, 16843107, 16843108,  16843692, 16844165, 2130969088, 2130969096, 2130969643,  2130969671 };
    public static final int[] resIdsLowerP5 = { 2130969669 };
    /**
     * This is the longest array, at 63 elements with indexes 0 to 62. Three values below
     * 2130000000 come first, and the rest rise in short consecutive runs, such as 2130968685 to
     * 2130968695 at indexes 3 to 13. Every literal must stay at or below Integer.MAX_VALUE,
     * 2147483647, or the int initializer will not compile. The largest present, 2130969764 in
     * resIdsLowerY2, leaves 16513883 of headroom.
     */
    public static final int[] resIdsLowerR5 = { 16842766, 16842906, 16843088, 2130968685, 2130968686,  2130968687, 2130968688, 2130968689, 2130968690, 2130968691,  2130968692, 2130968693, 2130968694, 2130968695, 2130968852,  2130968853, 2130968854, 2130968855, 2130968856, 2130968857,  2130969002, 2130969003, 2130969004, 2130969005, 2130969006,  2130969007, 2130969013, 2130969014, 2130969015, 2130969016,  2130969017, 2130969018, 2130969019, 2130969022, 2130969108,  2130969109, 2130969110, 2130969111, 2130969119, 2130969120,  2130969121, 2130969122, 2130969404, 2130969405, 2130969406,  2130969407, 2130969408, 2130969418, 2130969419, 2130969420,  2130969444, 2130969445, 2130969446, 2130969500, 2130969503,  2130969570, 2130969571, 2130969572, 2130969573, 2130969574,  2130969595, 2130969596, 2130969597 };
    /**
     * Its first value, 16842804, also begins resIdsW and resIdsLowerP3. The two that follow,
     * 2130969008 and 2130969009, appear in no other array of the class.
     */
    public static final int[] resIdsB6 = { 16842804, 2130969008, 2130969009 };
}
