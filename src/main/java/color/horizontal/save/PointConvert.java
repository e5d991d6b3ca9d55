package color.horizontal.save;

/**
 * Linear map between ranges; e.g. -1..1 onto 0..100 takes 0 to 50.
 */
public class PointConvert {
	/**
	 * Convert a value to desired scale from actual scale
	 * @param r1Min
	 * @param r1Max
	 * @param r2Min
	 * @param r2Max
	 * @param valueConverted
	 * @return
	 */
	public static float ConvertFromRange1ToRange2Output(float r1Min,float r1Max,float r2Min,float r2Max,float valueConverted){
	float out=0;
	float r2MaxMinusr2Min;
	float r1MaxMinusr1Min;
	float	Factor;
	
	r2MaxMinusr2Min=Math.abs(r2Max-r2Min);
	r1MaxMinusr1Min=Math.abs(r1Max-r1Min);
	// Spans are absolute. Equal r1 bounds give an infinite or NaN factor.
	Factor=r2MaxMinusr2Min/r1MaxMinusr1Min;
	
	out=r2Min+(Factor*(valueConverted-r1Min));
	return out;
	}
}
