/*
 * Holds the point list of a coordinate node as Point3d values. setProperties turns a parsed list
 * of number rows into points through makePoints, and getCoordinates hands the array to callers
 * such as VrmlIndexedFaceSet. outputVrml writes the array back as a point field with three points
 * per line.
 */
package vrml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.vecmath.Point3d;

/**
 * Класс VRML 2.0 объекта содержащего координаты точек трехмерного объекта.
 */
public class VrmlCoordinate extends VrmlObj
{
    private static final String PROP_POINT = "point";


    private Point3d[] point = null;


    /**
     * Each row must be a Vector of exactly three Double values. One row of another size, a
     * non-Double entry or a null row makes the whole result null, and the caught exceptions are
     * how wrong types and nulls reach that null. An empty list yields a zero-length array.
     */
    private Point3d[] makePoints(Vector values)
    {
        try {
            ArrayList ar = new ArrayList();
            for(int i=0;i<values.size();i++) {
                Vector val = (Vector) values.get(i);
                if(val.size() != 3) return null;
                ar.add(new Point3d(((Double)val.get(0)).doubleValue(),
                                   ((Double)val.get(1)).doubleValue(),
                                   ((Double)val.get(2)).doubleValue()));
            }
            return (Point3d[]) ar.toArray(new Point3d[ar.size()]);
        } catch (ClassCastException ex) {
        } catch (NullPointerException ex) {
        }
        return null;
    }


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("Coordinate");
        pw.print(" { ");
        String indent2 = indent + "  ";
        if(point != null) {
            pw.print(PROP_POINT); pw.print(" [");
            // i walks the points and j counts the points on the current line, resetting after
            // three, so a new indented line starts before points 0, 3, 6 and so on. Four points
            // give three on the first line and one on the second, and every point, the last
            // included, is followed by a comma.
            int i=0, j=0;
            while(i<point.length) {
                if(j>2) j=0;
                if(j == 0) { pw.println(); pw.print(indent2); }
                pw.print(dblFormat.format(point[i].x));pw.print(" ");
                pw.print(dblFormat.format(point[i].y));pw.print(" ");
                pw.print(dblFormat.format(point[i].z));pw.print(", ");
                i++;j++;
            }
            pw.println(" ]");
        }
        pw.println(indent+"}");
    }


    public void setProperties(Vector params)
    {
        Object []objs = params.toArray(new Object[params.size()]);
        for(int i=0;i<objs.length;i++) {
            if(PROP_POINT.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof Vector)) continue;
                // A failed conversion stores null, replacing any points set before, and still
                // consumes the value.
                point = makePoints((Vector) objs[i+1]);
                i++;
            }
        }
    }


    public Point3d[] getCoordinates()
    {
        return point;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if(point != null) {
            sb.append("\n  ").append(PROP_POINT).append(": [");
            for(int i=0; i<point.length; i++) {
                sb.append("\n    ").append(point[i].x).append(" ").append(point[i].y).append(" ").append(point[i].z);
            }
            sb.append("\n  ]");
        }
        return sb.toString();
    }


    /**
     * Конструктор по-умолчанию.
     */
    public VrmlCoordinate()
    {
    }


    /**
     * Конструктор с параметрами.
     * @param point массив точек для объекта.
     */
    public VrmlCoordinate(Point3d []point)
    {
        // The array is kept as passed, so later changes to it show in this node and in what
        // getCoordinates returns.
        this.point = point;
    }
}
