/*
 * Performs double arithmetic through BigDecimal values built from each double's shortest decimal
 * string, then converts the result back to double.
 */
package app.util;

import java.math.BigDecimal;

/**
 * 保留位数计算
 */
public class DecimalMath 
{
	// 加法运算  
    public static double add2(double d1,double d2)  
    {  
        // Double.toString gives "0.1" rather than the exact binary expansion, so add2(0.1, 0.2)
        // returns 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));  
        BigDecimal b2 = new BigDecimal(Double.toString(d2));  
        return b1.add(b2).doubleValue();  
    }  
    
    /** 
     * 除法运算，如果除不尽，就保留相应位数的小数 
     * 进行除法运算 
     * @param v1 被除数 
     * @param v2 除数 
     * @param scale 表示精确到小数点后的多少位 
     * @return 两个参数的商 
     */  
    public static double divide2(double v1, double v2, int scale,int round_mode)  
    {  
        if (scale < 0)  
        {  
            throw new IllegalArgumentException("The scale must be a positive integer or zero");  
        }  

        BigDecimal b1 = new BigDecimal(Double.toString(v1));  
        BigDecimal b2 = new BigDecimal(Double.toString(v2));  
        // round_mode takes the BigDecimal ROUND_ int constants. divide2(10, 3, 2,
        // BigDecimal.ROUND_HALF_UP) gives 3.33, and a zero divisor throws ArithmeticException.
        return b1.divide(b2, scale,round_mode).doubleValue();     //第二个参数代表结果需要保留的小数位数，第三个参数为舍入模式，例如四舍五入模式”ROUND_HALF_UP“
    }  
    
    /**
     * double 乘法的函数
     * @param v1
     * @param v2
     * @return double
     */
    public static double multiply2(double v1,double v2)   
    {   
        BigDecimal b1 = new BigDecimal(Double.toString(v1));   
        BigDecimal b2 = new BigDecimal(Double.toString(v2));   
        // The exact product is rounded only once, when it is converted back to double.
        return b1.multiply(b2).doubleValue();   
    }  
      
    //减法运算  
    public static double subtract2(double d1,double d2)   
    {  
        BigDecimal b1 = new BigDecimal(Double.toString(d1));  
        BigDecimal b2 = new BigDecimal(Double.toString(d2));     
        return b1.subtract(b2).doubleValue();  
    }  
}
