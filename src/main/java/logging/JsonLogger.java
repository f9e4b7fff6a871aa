/*
 * Pretty-prints a JSON string to the debug log inside border lines. Text starting with "{" or "["
 * is parsed and re-indented with 4 spaces; any other text, or JSON that fails to parse, is printed
 * as is. The header comes first, then each line is logged separately with a "║ " prefix, between
 * LogBorder.printBorder(tag, true) and printBorder(tag, false).
 */
package logging;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logsupport.LogBorder;
import com.cytatro.utils.LogUtils;

/**
 * 该类用于格式化Json串
 */
public class JsonLogger {
	/**
	 * 将json数据打印
	 * @param tag
	 * 				需要在控制台上显示的tag，方便查看
	 * @param msg
	 * 				json字符串
	 * @param headString
	 * 				需要在控制台上显示的标题，方便查看
	 */
	public static void printJson(String tag,String msg,String headString){

	    String message;

	    try {
	        if (msg.startsWith("{")) {
	            JSONObject jsonObject = new JSONObject(msg);
	            message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
	        } else if (msg.startsWith("[")) {
	            JSONArray jsonArray = new JSONArray(msg);
	            message = jsonArray.toString(4);
	        } else {
	            message = msg;
	        }
	    } catch (JSONException e) {
	        message = msg;
	    }

	    LogBorder.printBorder(tag, true);

	    message = headString + LogUtils.LINE_SEPARATOR + message;
	    // Splitting lets each logcat entry carry one line with the border prefix.
	    String[] lines = message.split(LogUtils.LINE_SEPARATOR);
	    for (String line : lines) {
	        Log.d(tag, "\u2551 " + line);
	    }
	    LogBorder.printBorder(tag, false);
	}
}
