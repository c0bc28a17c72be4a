/**
 * Scores how well an argument fits a Java parameter type and converts arguments to a chosen type.
 * getTypeMatchScore reduces both sides to primitive types and returns 0 for an exact match, a cost
 * that grows with the width of the target for an allowed widening (up to 10 for double), and
 * INVALID_CAST for narrowing, for char to or from short and byte, and for any mix of boolean with
 * numbers. castTo leaves the actual conversion to JxnPrimitiveWrapper.
 */
class JxnJavaPrimitiveParameterCast implements JxnPrimitiveParameterCast {

    /**
     * Integer.MAX_VALUE keeps this marker above every real score, which is at most 10.
     */
    final static int INVALID_CAST=Integer.MAX_VALUE;
    public JxnJavaPrimitiveParameterCast()
       {}

    /**
     * Scores for a byte argument: byte 0, short 1, int 2, long 3, float 5, double 10, so an int
     * parameter beats a long one; a double argument fits only double, so no scored conversion
     * loses precision or range.
     */
    public int getTypeMatchScore(Object arg,Class paramType)
       {Class argPrim=KmgFormelInterpreter.getPrimitive(KmgFormelInterpreter.getComponentType(arg));
        // An array argument against a non-primitive parameter is rejected at once unless the
        // parameter's primitive form equals the argument's.
        if (arg.getClass().isArray() && !paramType.isPrimitive()&&KmgFormelInterpreter.getPrimitive(paramType)!=argPrim) return INVALID_CAST;

        Class paramTypePrim=KmgFormelInterpreter.getPrimitive(paramType);
        // Each branch handles one argument primitive; a parameter whose primitive form is none of
        // the eight primitives throws KmgFormelException instead of returning INVALID_CAST, while
        // an argument without a primitive form falls to the final else and scores INVALID_CAST.
        if (argPrim==double.class)
            {if(paramTypePrim==double.class) return 0;
            else if(paramTypePrim==float.class)return INVALID_CAST;
            else if(paramTypePrim==long.class)return INVALID_CAST;
            else if(paramTypePrim==int.class)return INVALID_CAST;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==int.class)
            {if(paramTypePrim==int.class) return 0;
            else if(paramTypePrim==double.class)return 10;
            else if(paramTypePrim==float.class)return 5;
            else if(paramTypePrim==long.class)return 1;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==long.class)
            {if(paramTypePrim==long.class) return 0;
            else if(paramTypePrim==double.class)return 10;
            else if(paramTypePrim==float.class)return 5;
            else if(paramTypePrim==int.class)return INVALID_CAST;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==float.class)
            {if(paramTypePrim==float.class) return 0;
            else if(paramTypePrim==double.class)return 1;
            else if(paramTypePrim==long.class)return INVALID_CAST;
            else if(paramTypePrim==int.class)return INVALID_CAST;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==short.class)
            {if(paramTypePrim==short.class) return 0;
            else if(paramTypePrim==double.class)return 10;
            else if(paramTypePrim==float.class)return 5;
            else if(paramTypePrim==long.class)return 2;
            else if(paramTypePrim==int.class)return 1;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==byte.class)
            {if(paramTypePrim==byte.class) return 0;
            else if(paramTypePrim==double.class)return 10;
            else if(paramTypePrim==float.class)return 5;
            else if(paramTypePrim==long.class)return 3;
            else if(paramTypePrim==int.class)return 2;
            else if(paramTypePrim==short.class)return 1;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==char.class)
            {if(paramTypePrim==char.class) return 0;
            else if(paramTypePrim==double.class)return 10;
            else if(paramTypePrim==float.class)return 5;
            else if(paramTypePrim==long.class)return 2;
            else if(paramTypePrim==int.class)return 1;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==boolean.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else if (argPrim==boolean.class)
            {if(paramTypePrim==boolean.class) return 0;
            else if(paramTypePrim==double.class)return INVALID_CAST;
            else if(paramTypePrim==float.class)return INVALID_CAST;
            else if(paramTypePrim==long.class)return INVALID_CAST;
            else if(paramTypePrim==int.class)return INVALID_CAST;
            else if(paramTypePrim==short.class)return INVALID_CAST;
            else if(paramTypePrim==byte.class)return INVALID_CAST;
            else if(paramTypePrim==char.class)return INVALID_CAST;
            else throw new KmgFormelException("getTypeMatchScore: invalid targetType: "+paramType+" for "+argPrim+":"+arg);
            }
        else {return INVALID_CAST;}
       }

    /**
     * Builds a fresh wrapper around the argument for each call and returns its conversion to
     * paramType.
     */
    public Object castTo(Object arg,Class paramType)
        {return (new JxnPrimitiveWrapper(arg)).castTo(paramType);
        }

    /**
     * Class names are resolved by JxnReflectionAccess, not here.
     */
    public String getClassName(Object obj)
        {return JxnReflectionAccess.getClassName(obj);}

	}
