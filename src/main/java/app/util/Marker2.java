package app.util;

/**
 * 标记接口<br/>
 */
public interface Marker2
{

}
