/*
 * Stores the fields of a VRML TimeSensor with fixed defaults (looping on, enabled, start 0, stop
 * -1) and writes them as a node, one field per line at the inner indent. Only cycleInterval can be
 * changed after construction, through setCycleInterval.
 */
package vrml;

import java.io.PrintWriter;

public class VrmlTimeSensor extends VrmlObj
{
	private static final String PROP_LOOP = "loop";
	private static final String PROP_CYCLE = "cycleInterval";
	private static final String PROP_STARTTIME = "startTime";
	private static final String PROP_STOPTIME = "stopTime";
	private static final String PROP_ENABLED = "enabled";

	private boolean loop = true;
	private int	cycleInterval = 0;
	private int startTime = 0;
	private int stopTime = -1;
	private boolean enabled = true;

	public void outputVrml(PrintWriter pw, String indent)
	{
		pw.print(getVrmlName());
		pw.print("TimeSensor");
		// The opening brace ends its own line, so each field starts fresh after indent2.
		pw.println(" {");
		String indent2 = indent + "  ";
		pw.print(indent2);
		pw.println(toVrmlString(PROP_LOOP, loop));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_CYCLE, cycleInterval));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_STARTTIME, startTime));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_STOPTIME, stopTime));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_ENABLED, enabled));
		pw.println(indent + "}");
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// toString uses the same field names as the VRML output but plain Java value formatting,
		// giving a readable dump.
		sb.append(super.toString()).append(" {");
		sb.append("\n  ").append(PROP_LOOP).append(" ").append(loop);
		sb.append("\n  ").append(PROP_CYCLE).append(" ").append(cycleInterval);
		sb.append("\n  ").append(PROP_STARTTIME).append(" ").append(startTime);
		sb.append("\n  ").append(PROP_STOPTIME).append(" ").append(stopTime);
		sb.append("\n  ").append(PROP_ENABLED).append(" ").append(enabled);
		sb.append("\n  }");
		return sb.toString();
	}

	public VrmlTimeSensor()
	{
	}

	public void setCycleInterval(int time)
	{
		this.cycleInterval = time;
	}
}
