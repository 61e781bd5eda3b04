/*
 * Holds a list of 2D texture coordinates and writes them as a VRML TextureCoordinate node. The
 * list is set either by the constructor or by setProperties, which scans a parsed parameter list
 * for the point keyword and converts the nested list that follows with makeTexCoords. When point
 * is null, because it was never set or an entry was malformed, both outputVrml and toString leave
 * the point field out.
 */
package vrml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.vecmath.TexCoord2f;

public class VrmlTextureCoordinate extends VrmlCoordinate
{
	private static final String PROP_POINT = "point";

	// point X, Y
	private TexCoord2f[] point = null;

	public TexCoord2f[] getTextureCoordinates()
	{
		return point;
	}

	public void outputVrml(PrintWriter pw, String indent)
	{
		pw.print(getVrmlName());
		pw.print("TextureCoordinate");
		pw.print(" { ");
		String indent2 = indent + "  ";
		if (point != null)
		{
			pw.print(PROP_POINT);
			pw.print(" [");
			
			// four coordinates per line
			for (int i=0,j=0; i < point.length; i++,j++)
			{
				// j is the slot within the current line and wraps from 4 back to 0, so a line
				// break comes before points 0, 4, 8; six points print as four on the first line
				// and two on the second.
				if (j > 3) j = 0;
				if (j == 0)
				{
					pw.println();
					pw.print(indent2);
				}
				pw.print(dblFormat.format(point[i].x));
				pw.print(" ");
				pw.print(dblFormat.format(point[i].y));
				// Every pair, including the last, gets a trailing comma before the closing
				// bracket.
				pw.print(", ");
			}
			pw.println(" ]");
		}
		pw.println(indent + "}");
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		if (point != null)
		{
			sb.append("\n  ").append(PROP_POINT).append(": [");
			for (int i=0; i < point.length; i++)
				sb.append("\n    ").append(point[i].x).append(" ").append(point[i].y);
			sb.append("\n  ]");
		}
		return sb.toString();
	}


	public VrmlTextureCoordinate()
	{
	}

	/**
	 * @param texCoords
	 */
	public VrmlTextureCoordinate(TexCoord2f[] texCoords)
	{
		point = texCoords;
	}

	public void setProperties(Vector params)
	{
		Object[] objs = params.toArray(new Object[params.size()]);
		for (int i=0; i<objs.length; i++)
		{
			// The list must come directly after the keyword; i++ skips it so it is not scanned as
			// a keyword, and a later point entry replaces an earlier one.
			if (PROP_POINT.equals(objs[i]) && i+1 < objs.length && objs[i+1] instanceof Vector)
			{
				point = makeTexCoords((Vector)objs[i+1]);
				i++;
			}
		}
	}

	/**
	 * Builds texture coordinates from a list of two-element value lists;
	 * returns null if any entry is malformed.
	 */
	private TexCoord2f[] makeTexCoords(Vector values)
	{
		// Entries that are not lists, values that are not Double, or null elements raise
		// exceptions caught below, so the result is null rather than a partial array.
		try {
			ArrayList ar = new ArrayList();
			for (int i=0; i < values.size(); i++)
			{
				Vector val = (Vector)values.get(i);
				if (val.size() != 2)
					return null;
				ar.add(new TexCoord2f(
					((Double)val.get(0)).floatValue(), 
					((Double)val.get(1)).floatValue()));
			}
			return (TexCoord2f[])ar.toArray(new TexCoord2f[ar.size()]);
		}
		catch (ClassCastException ex) {}
		catch (NullPointerException ex) {}
		return null;
	}
}
