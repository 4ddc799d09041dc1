/*
 * Linearly maps a value from an input range onto an output range, clamping the input to its range
 * before mapping and the result to its range after.
 */
package app.util;

/**
 * 刻度映射器
 */
public class ScaleMapper
{
    private float inMin  = 0;
    private float inMax  = 0;
    private float outMin = 0;
    private float outMax = 0;
    
    public ScaleMapper(float inMin, float inMax, float outMin, float outMax)
    {
        this.inMin  = inMin;
        this.inMax  = inMax;
        this.outMin = outMin;
        this.outMax = outMax;
    }
    
    public static void demo(String[] args)
    {
        // inPerDegree is 746 / 100 = 7.46, so 3480 maps to 380 / 7.46, about 50.94. 3880 is
        // clamped to 3846 first and gives 100.
        ScaleMapper dvc = new ScaleMapper(3100, 3846, 0, 100);
        System.out.println("dvc.get(3110)" + dvc.map(3110));
        System.out.println("dvc.get(3480)" + dvc.map(3480));
        System.out.println("dvc.get(3580)" + dvc.map(3580));
        System.out.println("dvc.get(3680)" + dvc.map(3680));
        System.out.println("dvc.get(3780)" + dvc.map(3780));
        System.out.println("dvc.get(3880)" + dvc.map(3880));
        
        // inPerDegree is 100 / 80 = 1.25, so 50 maps to 50 / 1.25 + 10 = 50.
        ScaleMapper dvc2 = new ScaleMapper(0, 100, 10, 90);
        System.out.println("dvc2.get(50)" + dvc2.map(50));
        System.out.println("dvc2.get(100)" + dvc2.map(100));
    }
    
    
    
    public float map(float in)
    {
        float out = 0;
        
        float _in = in;
        // The bounds are truncated to int before comparing, so a fractional range end clamps to
        // its whole part.
        if (_in < (int)inMin)
            _in = (int)inMin;//头边界判断
        else if (_in > (int)inMax)
            _in = (int)inMax;//尾边界判断
        
        //计算出每度的输入值
        float inPerDegree  = (inMax - inMin) / (outMax - outMin);
        
        // Dividing the input's distance from inMin by the input span per output unit gives the
        // output's distance from outMin.
        out = (_in - inMin) / inPerDegree + outMin;
        
        //头边界判断
        if (out < outMin)
            out = outMin;
        //尾边界判断
        else if (out > (int)outMax)
            out = (int)outMax;
        return out;
    }
}
