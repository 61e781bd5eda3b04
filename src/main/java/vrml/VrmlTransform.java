/*
 * Keeps the translation, axis-angle rotation and scale of a VRML Transform node. setProperties
 * reads these values from a flat parsed parameter list, and outputVrml writes them followed by the
 * children, which it writes recursively. The setters copy only as many values as each fixed-size
 * field holds and ignore null or short arrays. The shape-related getters reach geometry and
 * appearance through the first VrmlShape child.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

public class VrmlTransform extends VrmlObj
{
	private static final String PROP_TRANS = "translation";
	private static final String PROP_ROTAT = "rotation";
	private static final String PROP_SCALE = "scale";

	// translation X, Y, Z 
	private double[] translation = new double[3];
	// rotation axis X, Y, Z and angle
	private double[] rotation = new double[4];
	// scale X, Y, Z
	private double[] scale = new double[] { 1, 1, 1 };

	public Vector3d getTranslation()
	{
		// A new vecmath object is built from the array, so changing it does not alter this
		// transform.
		return new Vector3d(translation);
	}

	public void outputVrml(PrintWriter pw, String indent)
	{
		pw.print(getVrmlName());
		pw.print("Transform");
		pw.println(" {");
		String indent2 = indent + "  ";
		pw.print(indent2);
		pw.println(toVrmlString(PROP_TRANS, translation));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_ROTAT, rotation));
		pw.print(indent2);
		pw.println(toVrmlString(PROP_SCALE, scale));

		VrmlObj[] children = getChildren();
		// The children block is written only when there is at least one child; each child gets
		// indent3 both before its first line and for its own nested lines.
		if (children != null && children.length > 0)
		{
			pw.println(indent2 + "children" + " [");
			String indent3 = indent2 + "  ";
			for (int i=0; i<children.length; i++)
			{
				pw.print(indent3);
				children[i].outputVrml(pw, indent3);
			}
			pw.println(indent2 + "]");
		}
		pw.println(indent + "}");
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\n  ").append(PROP_TRANS).append(":");
		for (int i=0; i < translation.length; i++)
		{
			sb.append(" ").append(translation[i]);
		}
		sb.append("\n  ").append(PROP_ROTAT).append(":");
		for (int i=0; i < rotation.length; i++)
		{
			sb.append(" ").append(rotation[i]);
		}
		sb.append("\n  ").append(PROP_SCALE).append(":");
		for (int i=0; i < scale.length; i++)
		{
			sb.append(" ").append(scale[i]);
		}
		return sb.toString();
	}


	public VrmlTransform()
	{
	}

	public void setScale(double[] scale)
	{
		// A short array is ignored without error; from a longer one, only the first three values
		// are used.
		if (scale == null || scale.length < this.scale.length)
			return;

		for (int i=0; i < this.scale.length; i++)
			this.scale[i] = scale[i];
	}

	public Vector3d getScale()
	{
		return new Vector3d(scale);
	}

	public void setRotation(double[] rotate)
	{
		if (rotate == null || rotate.length < rotation.length)
			return;

		for (int i=0; i < rotation.length; i++)
			rotation[i] = rotate[i];
	}

	public Vector4d getRotation()
	{
		return new Vector4d(rotation);
	}

	/**
	 * Returns the first child that is a shape, or null.
	 */
	public VrmlShape getShape()
	{
		VrmlObj[] children = getChildren();
		if (children == null)
			return null;

		for (int i=0; i < children.length; i++)
			if (children[i] instanceof VrmlShape)
				return (VrmlShape)children[i];

		return null;
	}

	public VrmlAppearance getAppearance()
	{
		VrmlShape shape = getShape();
		if (shape == null)
			return null;
		return shape.getAppearance();
	}

	public void setProperties(Vector params)
	{
		Object[] objs = params.toArray(new Object[params.size()]);
		double[] values = null;
		for (int i=0; i<objs.length; i++)
		{
			if (PROP_TRANS.equals(objs[i]))
			{
				// On success, i moves past the consumed values and the loop's i++ moves one
				// further. With translation at index 0 and three values, i becomes 3 and then 4,
				// the next keyword slot.
				values = makeValues(objs, i, translation);
				if (values != null)
				{
					setTranslation(values);
					i += values.length;
				}
				// continue avoids testing the same token against the remaining keywords.
				continue;
			}
			if (PROP_ROTAT.equals(objs[i]))
			{
				values = makeValues(objs, i, rotation);
				if (values != null)
				{
					setRotation(values);
					i += values.length;
				}
				continue;
			}
			if (PROP_SCALE.equals(objs[i]))
			{
				values = makeValues(objs, i, scale);
				if (values != null)
				{
					setScale(values);
					i += values.length;
				}
				continue;
			}
		}
	}

	/**
	 * Returns null when there is no shape child; otherwise it returns whatever the shape holds as
	 * geometry.
	 */
	public VrmlIndexedFaceSet getGeometory()
	{
		VrmlShape shape = getShape();
		if (shape == null)
			return null;

		return shape.getGeometry();
	}

	public void setTranslation(double[] trans)
	{
		if (trans == null || trans.length < translation.length)
			return;

		for (int i=0; i < translation.length; i++)
			translation[i] = trans[i];
	}
}
