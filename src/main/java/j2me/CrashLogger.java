/*
 * Handles an uncaught exception by writing its stack trace into error.log in the working
 * directory. Any earlier contents are replaced, because the stream is opened without append. If
 * writing fails, that failure's trace goes to standard error instead.
 */
package j2me;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLogger implements Thread.UncaughtExceptionHandler
{
	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		FileOutputStream file = null;
		File logFile = new File("error.log");
	
		try 
		{
			file = new FileOutputStream(logFile);
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			e.printStackTrace(pWriter);
			file.write(writer.toString().getBytes());
			file.flush();
		} 
		catch (Exception e1)
		{
			e1.printStackTrace();
		} finally
		{
			if (file != null)
				try 
				{
					file.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
		}
	}
}
