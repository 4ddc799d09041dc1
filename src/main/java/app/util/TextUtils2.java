/*
 * Builds SQL text by replacing each ? with a quoted parameter, for one statement or a batch.
 * fillAll pairs the i-th statement with the i-th Object[] in parameters. join and print
 * concatenate values with a separator and can echo the result.
 */
package app.util;

import java.util.Vector;

public class TextUtils2
{
	/**
	 * 填充起sql中的?
	 * @param str  带有?的sql,"SELECT * FROM DEVICE LEFT JOIN NAV_USER ON NAV_USER.SCHOOL_ID = NAV_REGION.REGION_ID WHERE DEVICE.ID BETWEEN ? AND ? AND NAV_DEVICE_HISTORY.LOGIC_DEL=0 AND NAV_DEVICE.ACCOUNT+=?"
	 * @param para 要填充的参数{1,2,"3"}
	 * @return 填充后的sql
	 */
	public static String fillPlaceholders(String str,Object[] para)
	{
		if(para.length > 0)
		{
			String transSql = str;
			
			int position = transSql.indexOf('?');
			
			int i = 0;
			// The loop ends when no ? is found, and also when the first ? is at index 0, because
			// the test is position > 0. para needs an entry for every ? that gets replaced.
			while(position > 0)
			{
				String literal = quote(para[i]);
				transSql = transSql.substring(0, position)+literal+transSql.substring(position + 1);
				// Searching resumes after the inserted literal, so a ? inside a parameter value is
				// left as is.
				position = transSql.indexOf('?', position + literal.length());
				
				i ++;
			}
			
			return transSql;
		}
		else
		{
			return str;
		}
	}
	
	private static String quote(Object value)
	{
		// Each value becomes a single-quoted string with embedded quotes doubled. O'Neil becomes
		// 'O''Neil', the number 1 becomes '1', and null becomes 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * 批量填充sql
	 * @param sqls
	 * @param parameters
	 * @return 
	 */
	public static Vector<String> fillAll(Vector sqls,Vector parameters)
	{
		Vector<String> nSqls = new Vector<String>();
		
		for(int i=0;i<sqls.size();i++)
		{
			System.out.println((String)sqls.get(i));
			nSqls.add(fillPlaceholders((String)sqls.get(i),(Object[])parameters.get(i)));
		}
		
		return nSqls;
	}
	
	public static String join(boolean print,String split,Object ... objs)
	{
		StringBuilder sb = new StringBuilder();
		for(Object obj:objs){
			sb.append(obj);
			// The separator follows every element, including the last, so join(false, "|", 1, 2)
			// returns "1|2|".
			sb.append(split);
		}
		if( print ) System.out.println(sb.toString());
		return sb.toString();
	}
	
	public static String print(Object ... objs){
		return join(true, "|", objs);
	}
}
