/*
 * Holds the normal vectors of a normal node. setProperties converts parsed rows of numbers into
 * Vector3d values through makeVectors, and getNormals hands the array out, for example to
 * VrmlIndexedFaceSet.makeNormalsLeft. outputVrml writes the array as a vector field with three
 * normals per line.
 */
package vrml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.vecmath.Vector3d;

/**
 * Класс VRML 2.0 объекта содержащего нормали поверхности 3D объекта.
 */
public class VrmlNormal extends VrmlObj
{
    private static final String PROP_VECTOR = "vector";


    private Vector3d[] vector = null;


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("Normal");
        pw.print(" { ");
        String indent2 = indent + "  ";
        if(vector != null) {
            pw.print(PROP_VECTOR); pw.print(" [");
            // j counts the normals on the current line and resets after three, so a new indented
            // line starts before normals 0, 3, 6 and so on. Five normals give lines of three and
            // two, and each normal is followed by a comma.
            int i=0, j=0;
            while(i<vector.length) {
                if(j>2) j=0;
                if(j == 0) { pw.println(); pw.print(indent2); }
                pw.print(dblFormat.format(vector[i].x));pw.print(" ");
                pw.print(dblFormat.format(vector[i].y));pw.print(" ");
                pw.print(dblFormat.format(vector[i].z));pw.print(", ");
                i++;j++;
            }
            pw.println(" ]");
        }
        // With no vectors, the header, the caller's indent and the closing brace all end up on one
        // line.
        pw.println(indent+"}");
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if(vector != null) {
            sb.append("\n  ").append(PROP_VECTOR).append(": [");
            for(int i=0; i<vector.length; i++) {
                sb.append("\n    ").append(vector[i].x).append(" ").append(vector[i].y).append(" ").append(vector[i].z);
            }
            sb.append("\n  ]");
        }
        return sb.toString();
    }


    /**
     * Конструктор по-умолчанию.
     */
    public VrmlNormal()
    {
    }


    /**
     * Конструктор с параметрами.
     * @param vectors массив нормалей для объекта.
     */
    public VrmlNormal(Vector3d[] vectors)
    {
        this.vector = vectors;
    }


    public void setProperties(Vector params)
    {
        Object []objs = params.toArray(new Object[params.size()]);
        for(int i=0;i<objs.length;i++) {
            if(PROP_VECTOR.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof Vector)) continue;
                // A row list that makeVectors cannot convert stores null, dropping any vectors set
                // earlier, and still consumes the value.
                vector = makeVectors((Vector) objs[i+1]);
                i++;
            }
        }
    }


    public Vector3d[] getNormals()
    {
        return vector;
    }


    /**
     * Every row must be a Vector of three Double values. A row of another size, a non-Double entry
     * or a null entry makes the whole result null, and an empty list gives a zero-length array.
     */
    private Vector3d[] makeVectors(Vector values)
    {
        try {
            ArrayList ar = new ArrayList();
            for(int i=0;i<values.size();i++) {
                Vector val = (Vector) values.get(i);
                if(val.size() != 3) return null;
                ar.add(new Vector3d(((Double)val.get(0)).doubleValue(),
                                    ((Double)val.get(1)).doubleValue(),
                                    ((Double)val.get(2)).doubleValue()));
            }
            return (Vector3d[]) ar.toArray(new Vector3d[ar.size()]);
        } catch (ClassCastException ex) {
        } catch (NullPointerException ex) {
        }
        return null;
    }
}
