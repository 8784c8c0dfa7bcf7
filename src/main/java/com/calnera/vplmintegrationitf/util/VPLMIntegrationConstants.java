package com.calnera.vplmintegrationitf.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Class with constant data used by the application
 */
public final class VPLMIntegrationConstants
  {
  // *******************************************************************************************************
  // * C O N S T R U C T O R                                                                               *
  // *******************************************************************************************************

    /** private constructor to ensure this static class is never instanciated
     */
  private VPLMIntegrationConstants() { }

    /** Private helper method to build SelectableAttribute property key to be used in Selectable
     * @param attribName = name of an attribute including prefix (eg. VPLMatt/PLMEntity/V_Name)
     * @return SelectableAttribute property key (eg. attribute[VPLMatt/PLMEntity/V_Name]
     */
  private static String getSelectableAttributeConstant (String attribName)
    {
    // The result is never null. A null name gives "attribute[null]". For example, "V_Name" becomes
    // "attribute[V_Name]".
    return "attribute[" + attribName + "]";
    }


  // *******************************************************************************************************
  // * V P L M   R E S O U R C E S   &   M O D E L E R                                                     *
  // *******************************************************************************************************

  /** Static type/modeler mapping, filled in the static initializer of this class */
  public final static Map<String,String> staticTypeModelerMapping = new Hashtable<>();

  /** VPLM Modeler used to manage VPLM configuration objects (eg. configuration rules,A-choices,users,widgets, ...) */
  public static final String MODELER_PLM_CFG = "com.lanvebex.vplm.config.modelers.PLMxCfgModeler";

  /** VPLM Modeler used to manage VPLM objects synchronization (eg. EBOM,PLM Instance, Projection, ...) */
  public static final String MODELER_PLM_ITG = "com.calnera.vplmintegration.modeler.PLMxIntegUtilityModeler";

  // *******************************************************************************************************
  // * B U S   A T T R I B U T E S   C O N S T A N T S                                                     *
  // *******************************************************************************************************

  public static final String BAS_LOGICAL_ID       = "logicalid";
  /**
   * These are plain names and are not passed through getSelectableAttributeConstant.
   */
  public static final String BAS_MAJOR_ORDER      = "majororder";
  public static final String BAS_MINOR_ORDER      = "minororder";
  public static final String BAS_PHYSICAL_ID      = "physicalid";
  public static final String BAS_VERSION_ID       = "versionid";

  /**
   * These are unprefixed business attribute names. ATT_ITG_IS_VPMVISIBLE and ATT_ITG_VPLM_IMAGE
   * are wrapped into selectables further down.
   */
  public static final String ATT_DEC_SPATIAL_LOCATION   = "Spatial Location";
  public static final String ATT_ENG_MARKETING_NAME     = "Marketing Name";
  public static final String ATT_ITG_IS_VPMVISIBLE      = "isVPMVisible";
  public static final String ATT_ITG_VPLM_IMAGE         = "VPLM Image";
  /**
   * These are full prefixed attribute names. The SEL_* selectables below are mostly built from
   * IRPCNaming names instead, not from these fields.
   */
  public static final String ATT_VPM_DECLARED_WEIGHT    = "VPLMatt/WCGEquivalentDeclaredWeightExt/V_WCG_Declared_Mass";
  public static final String ATT_VPM_REF_DERIVED_FROM   = "VPLMatt/PLMReference/V_DerivedFrom";
  public static final String ATT_VPM_REP_DERIVED_OF     = "VPLMatt/PLMDerivedObjRepresentation/V_DerivedOf";
  public static final String ATT_VPM_HAS_CONFIG_CONTEXT = "VPLMatt/PLMReference/V_hasConfigContext";
  public static final String ATT_VPM_IS_INBOM_APP       = "VPLMatt/SynchroEBOMExt/V_InEBOMApplicative";
  public static final String ATT_VPM_IS_INBOM_USR       = "VPLMatt/SynchroEBOMExt/V_InEBOMUser";
  public static final String ATT_VPM_IS_VPMCONTROLLED_BUS = "VPLMatt/PLMReference/V_isVPLMControlled";
  public static final String ATT_VPM_IS_VPMCONTROLLED_REL = "VPLMatt/PLMInstance/V_isVPLMControlled";
  /**
   * This is identical to the deprecated ATTRIBUTE_PLM_EXTERNALID below. Use this one.
   */
  public static final String ATT_VPM_PLMEXTERNALID      = "VPLMatt/PLMEntity/PLM_ExternalID";

  /**
   * These values come from a method call, so they are not compile-time constants. They are set
   * during class initialization in textual order and read IRPCNaming at that moment.
   * SEL_ATT_VPM_PLMEXTERNALID_REL below reads SEL_ATT_VPM_PLMEXTERNALID, so that field must stay
   * declared above it.
   */
  public static final String SEL_ATT_ITG_IS_VPMVISIBLE    = getSelectableAttributeConstant (ATT_ITG_IS_VPMVISIBLE);
  public static final String SEL_ATT_VPM_IS_INBOM_APP     = getSelectableAttributeConstant (IRPCNaming.ATTRIB_V_INEBOM_APPLICATIVE);
  public static final String SEL_ATT_VPM_IS_INBOM_USR     = getSelectableAttributeConstant (IRPCNaming.ATTRIB_SYNCHRO_EBOMEXT_V_IN_EBOM_USER);
  public static final String SEL_ATT_VPM_IS_VPMCONTROLLED_BUS = getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMREF_V_ISVPLMCONTROLLED);
  public static final String SEL_ATT_VPM_IS_VPMCONTROLLED_REL = getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMINSTANCE_V_ISVPLMCONTROLLED);
  public static final String SEL_ATT_VPM_PLMEXTERNALID    = getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMENTITY_PLM_EXTERNALID);
  /**
   * The test can only succeed through IRPCNaming.ATTRIB_PLMENTITY_PLM_EXTERNALID, because the
   * "attribute[" and "]" wrappers contain no dot. The null check always passes here, since string
   * concatenation never yields null. When the name has no dot, relationships reuse the bus
   * selectable unchanged.
   */
  public static final String SEL_ATT_VPM_PLMEXTERNALID_REL
                            = VPLMIntegrationConstants.SEL_ATT_VPM_PLMEXTERNALID != null && VPLMIntegrationConstants.SEL_ATT_VPM_PLMEXTERNALID.contains(".")
                            ? getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMINSTANCE_PLM_EXTERNALID)
                            : VPLMIntegrationConstants.SEL_ATT_VPM_PLMEXTERNALID;
  public static final String SEL_ATT_VPM_REP_DERIVED_OF   = getSelectableAttributeConstant (IRPCNaming.ATTRIB_V_DERIVED_OF);
  public static final String SEL_ATT_VPM_TREEORDER        = getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMINSTANCE_V_TREEORDER);
  public static final String SEL_ATT_VPM_USAGE            = getSelectableAttributeConstant (IRPCNaming.ATTRIB_PLMENTITY_V_USAGE);
  /**
   * This wraps the bare name "V_Name", giving "attribute[V_Name]". It is not the prefixed form
   * used in the helper's example.
   */
  public static final String SEL_VPM_ATT_NAME             = getSelectableAttributeConstant ("V_Name");
  public static final String SEL_ATT_ITG_VPLM_IMAGE       = getSelectableAttributeConstant (ATT_ITG_VPLM_IMAGE);

  public static final String PROCESSED_BY_SYNCHSTRUCTUREBELOW_SET = "PROCESSED_BY_SYNCHSTRUCTUREBELOW_SET";

  /** When defining an <k>ExpressionTree</k>, bus interfaces can be used as table attributes (included by "VPLMInteg.RCP").
   * This interface is used to force the synchronization of VPLMVisible attribute between bus.
   */
  public static final String ITF_ITG_UPDATEATSYNC  = "VPLMInteg-UpdateAtSyncItf";

  /** When defining an <k>ExpressionTree</k>, bus interfaces can be used as table attributes (included by "VPLM Management Interface").
   * This interface is used to management the Original Instance Projection Upwards
   */
   public static final String ITF_ITG_ORIGINAL_INSTANCE_PROJECTION = "VPLMIntegItf-OriginalInstanceProjection";

  // *******************************************************************************************************
  // * B U S   R E L A T I O N S   C O N S T A N T S                                                       *
  // *******************************************************************************************************

  /** Defines relation that connect a configuration BOS to a VPLM BOS (VPLM Projection) */
  public static final String REL_CFG_VPM_PROJECTION         = "VPLM Projection";
  /** Defines relation that connect a ENOVP__Part_Specification BOS to a Part BOS (Part Specifcation) */
  public static final String REL_ENG_PART_SPECIFICATION     = "Part Specification";
  /** Defines relation EBOM that is used to navigate a VPMReference structure from Synchronization */
  public static final String REL_ENG_EBOM                   = "EBOM";
  /** Defines sub-component relatio used to navigate a CATPart subcomponents */
  public static final String REL_DEC_SUB_COMPONENT          = "CAD SubComponent";
  /** Defines ownership relation between a SAR and a CATPart (Used by Spec Authoring Reference) */
  public static final String REL_DEC_VIEWABLE               = "Viewable";
  /** Defines Viewable Sub Component relation between a SAR and a CATPart (Used by Spec Authoring Reference) */
  public static final String REL_DEC_VIEWABLE_SUBCOMPONENT  = "Viewable SubComponent";

  /** Defines relation that connect a VPMServiceAbstractRevision BOS to a VPLM BOS */
  public static final String REL_ITG_PROJECTION     = "VPLMInteg-VPLMProjection";
  /** Defines relation that connect two VPMRepReference BOS ("AssemblyPart Specifcation" when used in Mechatronics context) */
  public static final String REL_ITG_ASSEMBLYPART_SPECIFICATION = "AssemblyPart Specification";

  /** Defines attribute that holds the physical id of the original instance projection */
  public static final String ATTR_ITG_ORIGINAL_INSTANCE_PHYSISCALID = "VPLMInteg-OriginalInstancePhysicalId";

  /** Defines Filter expression attribute that holds the Filter expression in binary code */
  public static final String   ATTR_ITG_ASSEMBLY_FILTER_COMPILED_FORM = VPLMIntegrationConstants.TYPE_ITG_ASSEMBLY_FILTER_TYPE+".V_FilterCompiledForm";

  /** Defines the type for the Filter expression */
  public static final String   TYPE_ITG_ASSEMBLY_FILTER_TYPE       = "AssemblyPartSpecReference";

  /** Defines the ownership relation between two elements */
  public static final String REL_VPM_CONNECTION_OWNER       = "VPLMrel/PLMConnection/V_Owner";

  /** Defines relation between two PLM references. Use for traversing the VPM structure */
  public static final String REL_VPM_PLMINSTANCE            = "VPLMrel/PLMInstance";

  /** Defines relation between ManufacturingPlan abstract  Reference and HardwareProduct Part  */
  public static final String REL_HarwareProduct_VPM_PROJECTION = "Product Specification";

  /**
   * This is the only TYP_CFG_* constant without a doc line. It names the configuration type
   * "Equipment Feature".
   */
  public static final String TYP_CFG_EQUIPMENT_FEATURE      = "Equipment Feature";
  /** Defines low-level VPLM feature type (equivalent to modelerCfg_BasicFeatureAbst) */
  public static final String TYP_CFG_FEATURE                = "Feature";
  /** Defines VPLM enhanced feature type that supports LIN attributes (equivalent to modelerCfgLIN_Feature) */
  public static final String TYP_CFG_LIN_FEATURE            = "LIN Feature";
  /** Defines VPLM enhanced feature type that supports attributes and Change Auth (equivalent to modelerCfg_MasterFeatureAbst) */
  public static final String TYP_CFG_MASTER_FEATURE         = "Master Feature";

  /** Defines type for the Versioned 3D documents where the driver app is set to CAA */
  public static final String TYP_DEC_VIEWABLE_3D            = "3DViewable";
  /** Defines type for the Versioned CGR documents where the driver app is set to CAA */
  public static final String TYP_DEC_VIEWABLE_CGR           = "CgrViewable";
  /** Defines type for the Versioned CATPart documents */
  public static final String TYP_DEC_VERSIONED_CATPART      = "Versioned CATPart";
  /** Defines type for the Versioned CATProduct/CATAssembly documents */
  public static final String TYP_DEC_VERSIONED_ASSEMBLY     = "MCAD Versioned Assembly";
  /** Defines type for the Physical part documents where the driver app is set to CAA */
  public static final String TYP_ENG_PART                   = "Part";
  /** Defines type for the Physical part documents where the driver app is set to CAA */
  public static final String TYP_ENG_PART_3D                = "3DPart";

  /** For keyword reference */
  public static final String TYP_VPM_DISCIPLINE_CAT_DISTILLER_REF   = "CAT_Distiller_Ref";

  /**
   * The static initializer at the end of this class keys its map with these same literals rather
   * than with these fields. Changing a value here does not change the map keys.
   */
  public static final String TYP_VPM_ABSTRACT_REFERENCE             = "VPLMtyp/VPMReference";
  /**
   * This is the rep-reference counterpart of TYP_VPM_ABSTRACT_REFERENCE. Both are keys in
   * staticTypeModelerMapping.
   */
  public static final String TYP_VPM_ABSTRACT_REFERENCE_REP         = "VPLMtyp/VPMRepReference";
  /** For catalog keyword references */
  public static final String TYP_VPM_CATALOG_KEYWORD_REFERENCE      = "VPLMtyp/ENOCLG_KeywordReference";
  /** For catalog folding path references */
  public static final String TYP_VPM_CATALOG_FOLD_REFERENCE         = "VPLMtyp/ENOFLD_CoreReference";

  /** Defines the VPLM type "PLMCfgInclusionRule" */
  public static final String TYP_VPM_CFG_INCLUSION_RULE     = "VPLMtyp/PLMCfgInclusionRule";
  /** Defines the VPLM type "PLMCoreReference" */
  public static final String TYP_VPM_CORE_REFERENCE         = "VPLMtyp/PLMCoreReference";
  /** Defines the VPLM type "PLMCoreRepReference" */
  public static final String TYP_VPM_CORE_REFERENCE_REP     = "VPLMtyp/PLMCoreRepReference";
  /** Defines the VPLM type "VPMDECCT5Assembly" */
  public static final String TYP_VPM_DEC_CT5_ASSEMBLY       = "VPLMtyp/VPMDECCT5Assembly";
  /** Defines the VPLM type "PLMDerivedObjRepresentation" */
  public static final String TYP_VPM_DERIVED_OBJ_REP        = "VPLMtyp/PLMDerivedObjRepresentation";
  /** Defines the VPLM abstract type "PLMChgBase" */
  public static final String TYP_VPM_ECA_BASE               = "VPLMtyp/PLMChgBase";
  /** Defines the VPLM type "ENOSTProductReference" */
  public static final String TYP_VPM_ENOST_PRODUCT_REFERENCE     = "VPLMtyp/ENOSTProductReference";
  /** Defines the VPLM type "PLMProductDS" */
  public static final String TYP_VPM_PRODUCT_DS             = "VPLMtyp/PLMProductDS";
  /** Defines the VPLM type "RFLPLMRequirementAbstractReference" */
  public static final String TYP_VPM_RFLP_REQ_REFERENCE          = "VPLMtyp/RFLPLMRequirementAbstractReference";
  /** Defines the VPLM type "RFLPLMReqCommentReference" */
  public static final String TYP_VPM_RFLP_REQ_REFERENCE_COMMENT  = "VPLMtyp/RFLPLMReqCommentReference";

  // *******************************************************************************************************
  // * B U S   P O L I C Y   C O N S T A N T S                                                             *
  // *******************************************************************************************************

  /** Defines the POL - PolicyClassification */
  public static final String POL_POLICY_CLASSIFICATION     = "PolicyClassification";

  /** Defines the CLASS - Production */
  public static final String POL_CLASS_PRODUCTION          = "Production";

  /** Defines the CLASS - Development */
  public static final String POL_CLASS_DEVELOPMENT          = "Development";

  //**********************************************************************************************************
  // * V P M   R E F E R E N C E   &   O C C U R R E N C E   A T T R I B U T E S   C O N S T A N T S        *
  //**********************************************************************************************************

  public static final String VPM_ATT_CRITERION_STATUS       = "V_CriterionStatus";
  /**
   * These are short attribute names. The prefixed forms follow the "VPLMatt/<type>/<name>"
   * pattern, e.g. "VPLMatt/PLMEntity/V_Name".
   */
  public static final String VPM_ATT_DISCIPLINE             = "V_discipline";
  public static final String VPM_ATT_IS_VPLM_CONTROLLED     = "V_isVPLMControlled";
  public static final String VPM_ATT_NAME                   = "V_Name";
  public static final String VPM_ATT_NATURE                 = "V_nature";
  /**
   * Unlike its neighbors, this attribute name has no "V_" prefix.
   */
  public static final String VPM_ATT_PLM_EXTERNALID         = "PLM_ExternalID";
  public static final String VPM_ATT_TREE_ORDER             = "V_TreeOrder";
  public static final String VPM_ATT_DESCRIPTION            = "V_description";
  public static final String VPM_ATT_VERSION                = "V_version";
  public static final String VPM_ATT_USAGE                  = "V_usage";

  // *******************************************************************************************************
  // * P A R A M   M A P   K E Y S                                                                         *
  // *******************************************************************************************************

  /* VPM vs. Business */
  /** Used key key for  VPLM service call parameters for vpm configuration instance  */
  public static final String MAPKEY_CFG_VPM_REF_INSTANCES  = "CONFIG_INSTANCES";

  /* Int vs. Business */
  /** Used key key for  VPLM service call parameters for deleted instance                      */
  public static final String MAPKEY_DELETED_INSTANCES      = "DELETED_INSTANCES";
  /** Used key key for  VPLM service call parameters for deleted representation instance       */
  public static final String MAPKEY_DELETED_REP_INSTANCES  = "DELETED_REP_INSTANCES";
  /** Used key key for  VPLM service call parameters for partial message to display on screen */
  public static final String MAPKEY_ERROR_MESSAGE          = "ERROR_MESSAGE";
  /** Used key key for access to first level instances (for primary occurrence PLC_PLIST) */
  public static final String MAPKEY_FIRST_LEVEL_INSTANCES  = "FIRST_LEVEL_INSTANCES";
  /** Used key key for  VPLM service call parameters for from to VPMReference ids to disconnect  */
  public static final String MAPKEY_FROM_TO_IDS_TO_DISCONNECT = "FROM_TO_IDS_TO_DISCONNECT";
  /** Used key key for  VPLM service call parameters for instance physical id list              */
  public static final String MAPKEY_IDLIST                 = "IDLIST";
  /** Used key key for  VPLM service call parameters for VPMReferences to give edit control  */
  public static final String MAPKEY_VPM_REFS_TO_TRANSFER_CONTROL = "IDS_TO_TRANSFER_CONTROL";
  /** Used key key for  VPLM service call parameters for operation execution status            */
  public static final String MAPKEY_OPERATION_STATUS       = "OPERATION_STATUS";
  /** Used key key for  VPLM service call parameters for VPLM status                           */
  public static final String MAPKEY_REPORT_MESSAGE         = "Report_Message";

  // *******************************************************************************************************
  // * N L S   R E S O U R C E   F I L E S                                                                 *
  // *******************************************************************************************************

  /** Resource file name used by these classes PVLMIntegration */
  public static final String NLS_RESOURCE_FILE_ITG      = "emxVPLMSynchroStringResource";

  /** Resource file name used by these classes PVLMConfiguration */
  public static final String NLS_RESOURCE_FILE_CFG      = "emxVPLMSynchroCfgStringResource";

  /** Resource file name used by these classes PVLMConfiguration */
  public static final String NLS_RESOURCE_FILE_RSLVBOM  = "emxVPLMResolvedBOMStringResource";

  /**
   * This differs from EBOM_REPLACE only in its suffix. Keys compare case-sensitively, so
   * "EBOM_Replace_NEW" and "EBOM_Replace" are distinct.
   */
  public static final String EBOM_Replace_NEW             = "EBOM_Replace_NEW";
  public static final String RELATIONSHIP_LOGICAL_FEATURES = "Logical Features";
  /**
   * This is the same string as REL_CFG_VPM_PROJECTION. Both name one relationship, so a change to
   * either must be mirrored in the other.
   */
  public static final String RELATIONSHIP_VPLM_PROJECTION = "VPLM Projection";
  public static final String TYPE_LOGICAL_STRUCTURES = "LOGICAL STRUCTURES";
  /**
   * This is equal to ENGINE_VPLM. Both hold "VPLM".
   */
  public static final String APPLICATION_VPLM = "VPLM";
  public static final String SYNC_PARAM_TYPE              = "VPLMInteg-SynchParameters";
  public static final String SYNC_PARAM_NAME              = "vplm";
  /**
   * This is the revision part of the type/name/revision triple with SYNC_PARAM_TYPE and
   * SYNC_PARAM_NAME. Together they select a single "VPLMInteg-SynchParameters" object named
   * "vplm".
   */
  public static final String SYNC_PARAM_REV               = "-";
  /**
   * This name is distinct from SYNC_ENV_BYPASS_FOR_CLONE_VAR, so one flag can be set without the
   * other.
   */
  public static final String SYNC_ENV_VAR                 = "VPLMInteg-DuringSyncExecution";
  public static final String SYNC_ENV_BYPASS_FOR_CLONE_VAR   = "SYNC_ENV_BYPASS_FOR_CLONE";
  public static final String PREFERENCE_VPLMINTEG_VPLMCONTEXT = "preference_VPLMIntegVPLMContext";
  public static final String PREFERENCE_VPLMINTEG_LINPUBLICATION = "preference_VPLMIntegLINPublication";
  /**
   * This is a literal operation value, not a map key like the constants around it.
   */
  public static final String TRANSFER_CONTROL = "give";
  public static final String ENGINE_MATRIX = "MATRIX";
  /**
   * These are engine names for sync. "VPLM" and "VPLM_Direct" are different values and are not
   * interchangeable.
   */
  public static final String ENGINE_VPLM = "VPLM";
  public static final String ENGINE_VPLM_Direct = "VPLM_Direct";
  public static final String ENGINE_MATRIX_API = "MATRIX_API";
  public static final String ENGINE_VPLM_API = "VPLM_API";
  public static final String SYNC_AND_TRANSFER = "SYNC_AND_TRANSFER";
  /**
   * This key holds the depth setting for a sync call. SYNC_AND_TRANSFER is a separate key.
   */
  public static final String SYNC_DEPTH = "SYNC_DEPTH";
  public static final String XML_REF    = "SYNC_XML_REF";

  /** Definition of a role attribute on EBOM allowing to give some semantic concerning a serial number : plm spec, ctrl, build, mfg  */
  public static final String ProjectionRole_Attr = "VPLMInteg-ProjectionRole";
  /** As part of attribute VPLMInteg-ProjectionRole : just values  */
  public static final int ProjectionRole_Default = 0;
  /**
   * These values are stored in the VPLMInteg-ProjectionRole attribute, with 0 as the default. They
   * must stay distinct, so a new role needs a value not yet listed.
   */
  public static final int ProjectionRole_StateSerial = 1;
  public static final int ProjectionRole_BuildSerial = 2;
  public static final int ProjectionRole_ManufSerial = 3;
  /** As part of attribute VPLMInteg-ProjectionRole : Build Specs serial number type is the name of hardware prduct of a cfg feat plus always this suffix */
  public static final String BuildSerialSuffix = "_Build";
  /** As part of attribute VPLMInteg-ProjectionRole : Build Rule serial number type is the name of hardware prduct of a cfg feat plus always this suffix */
  public static final String BuildRuleSuffix = "_Rule";
  /** As part of attribute VPLMInteg-ProjectionRole :  Mfg serial number type is the name of a cfg feat resp to equip plus always this suffix */
  public static final String ManufPlanSerialSuffix = "_Mfg";
  /** As part of attribute VPLMInteg-ProjectionRole :  Mfg Rulial number type is the name of a cfg feat resp to equip plus always this suffix */
  public static final String ManufPlanRuleSuffix = "_MfgRule";

  /**
   * This has the same value as SYNC_PARAM_NAME, but the two are used as different kinds of name: a
   * vault and an object name.
   */
  public static final String VAULT_VPLM = "vplm";

  // TODO: these are used in Map, so the variables should come in the form
  // MAPKEY_*
  public static final String TYPE_NAME             = "TYPE_NAME";
  /**
   * Each of these map keys has a value equal to its field name. Two keys that shared a value would
   * overwrite each other in the same map.
   */
  public static final String POLICY_NAME           = "POLICY_NAME";
  /**
   * This is a map key, not a relationship type name like the REL_* constants.
   */
  public static final String RELATIONSHIP_NAME     = "RELATIONSHIP_NAME";
  /**
   * This key is distinct from SYNC_SOURCE.
   */
  public static final String IS_IN_SYNC            = "IS_IN_SYNC";
  /**
   * This value has no "MAPKEY_" prefix, unlike the keys in the parameter section.
   */
  public static final String SYNC_SOURCE            = "SYNC_SOURCE";

  /**
   * These are application codes, distinct from the ENGINE_* names.
   */
  public static final String APPLN_ENTERPRISE       = "ENT";

  /**
   * This is the WIP counterpart of APPLN_ENTERPRISE.
   */
  public static final String APPLN_WIP              = "WIP";

  // Release Phase related entries
  public static final String RELEASE_PHASE          = "RELEASE_PHASE";
  /**
   * This is the attribute name. RELEASE_PHASE above is a separate map key with a different value.
   */
  public static final String ATT_RELEASE_PHASE      = "Release Phase";
  /**
   * These hold the same strings as POL_CLASS_PRODUCTION and POL_CLASS_DEVELOPMENT, so either pair
   * compares equal to the other.
   */
  public static final String PRODUCTION_RELEASE_PHASE      = "Production";
  public static final String DEVELOPMENT_RELEASE_PHASE      = "Development";
  /**
   * This is a release-phase value alongside PRODUCTION_RELEASE_PHASE and
   * DEVELOPMENT_RELEASE_PHASE.
   */
  public static final String CHANGE_CONTROLLED      = "Change Controlled";

  // TODO: These are used for map storage, should be in form MAPKEY_*
  public static final String MATRIX_SYNC_OBJ_CACHE    = "MATRIX_SYNC_OBJ_CACHE";
  /**
   * This pairs with MATRIX_SYNC_OBJ_CACHE. Keeping the two values distinct keeps the two caches
   * apart.
   */
  public static final String VPLM_SYNC_OBJ_CACHE      = "VPLM_SYNC_OBJ_CACHE";

  /**
   * The mapped business object and mapped reference object are stored under separate keys.
   */
  public static final String MAPPED_BUSINESS_OBJECT   = "MAPPED_BUSINESS_OBJECT";
  public static final String MAPPED_REFERENCE_OBJECT  = "MAPPED_REFERENCE_OBJECT";
  /**
   * This is only a map key, not an interface name like ITF_ITG_UPDATEATSYNC.
   */
  public static final String ITF_NEW_ARCHI_STRUCT_NAV = "ITF_NEW_ARCHI_STRUCT_NAV";
  /**
   * The misspelling is part of the key value. Readers and writers must use this exact string.
   */
  public static final String PROCESSESSED_WEB_NAV_RELS= "PROCESSESSED_WEB_NAV_RELS";

  /** Used in runtime Post-Sync attachment */
  public static final String OBJS_ATTACHED_BY_POST_ATTACHMENT    = "OBJS_ATTACHED_BY_POST_ATTACHMENT";

  /** Used in runtime Post-Sync attachment */
  public static final String VPM_RELS_ATTACHED_BY_POST_ATTACHMENT = "VPM_RELS_ATTACHED_BY_POST_ATTACHMENT";

  /** Used in runtime Post-Sync attachment */
  public static final String BOM_RELS_ATTACHED_BY_POST_ATTACHMENT = "BOM_RELS_ATTACHED_BY_POST_ATTACHMENT";

  /**
   * The formal variant has its own key, so the two replace modes can be told apart.
   */
  public static final String EBOM_REPLACE        = "EBOM_Replace";
  public static final String EBOM_REPLACE_FORMAL = "EBOM_Replace_Formal";

  /**
   * This key carries the superuser option for replace operations. It is separate from both EBOM
   * replace keys.
   */
  public static final String REPLACE_OP_FOR_SUPERUSER = "REPLACE_OP_FOR_SUPERUSER";

  /* Publishing Folder */
  public static final String MAPPED_BO_NAVRELIDS_TO_REMOVE = "MAPPED_BO_NAVRELIDS_TO_REMOVE";
  /**
   * This is a parent-object key. MATRIX_PARENT_BO and MAPPED_PARENT_REF below are separate keys
   * with their own values.
   */
  public static final String MAPPED_PARENT_BO = "MAPPED_PARENT_BO";
  /**
   * This is the publishing-folder key. MATRIX_NAV_RELS_TO_SYNC is a separate key.
   */
  public static final String NAV_RELS_TO_SYNC = "NAV_RELS_TO_SYNC";
  /**
   * This is only a key name. The maximum instance number it refers to is stored under it.
   */
  public static final String MAX_INST_NUM = "MAX_INST_NUM";
  /**
   * This key names the list of user facts gathered during publishing.
   */
  public static final String LIST_OF_USER_FACTS = "LIST_OF_USER_FACTS";

  /* Collaborative Space related */
  public static final String IS_OBJECT_COLLAB_SPACE_PUBLIC = "Public";
  /**
   * These values are "Public", "Private" and "Protected" with exact case.
   */
  public static final String IS_OBJECT_COLLAB_SPACE_PRIVATE = "Private";
  public static final String IS_OBJECT_COLLAB_SPACE_PROTECTED = "Protected";
  /**
   * The context values are aliases of the object values. A context collab-space value therefore
   * equals the matching object value, and String.equals between them succeeds.
   */
  public static final String IS_CONTEXT_COLLAB_SPACE_PUBLIC = IS_OBJECT_COLLAB_SPACE_PUBLIC;
  public static final String IS_CONTEXT_COLLAB_SPACE_PRIVATE = IS_OBJECT_COLLAB_SPACE_PRIVATE;
  public static final String IS_CONTEXT_COLLAB_SPACE_PROTECTED = IS_OBJECT_COLLAB_SPACE_PROTECTED;

  /* PPP Check */
  public static final String ACT_PPPCheck = "ACT_PPPCheck";

  /* Prevent Enovia Change */
  public static final String PREV_REV_SYNCH    = "PREV_REV_SYNCH";

  /** Syncs changed while some matrix objects are promoted : it is a set of matrix objids that might
   * need manual resync after the promote
   */
  public static final String POST_SYNC_CONTROL_WITH = "POST_SYNC_CONTROL_WITH";
  /* Group Synch */
  public static final String IDS_PROCESSED_BY_ENT_SYNC = "IDS_PROCESSED_BY_ENT_SYNC";
  /**
   * This pairs with IDS_PROCESSED_BY_ENT_SYNC, matching the APPLN_WIP and APPLN_ENTERPRISE
   * application codes.
   */
  public static final String IDS_PROCESSED_BY_WIP_SYNC= "IDS_PROCESSED_BY_WIP_SYNC";
  /**
   * This key is distinct from ITF_NEW_ARCHI_STRUCT_NAV, although both concern new-architecture
   * navigation.
   */
  public static final String CALL_NEW_ARCHI_NAV_REL_SYNC= "CALL_NEW_ARCHI_NAV_REL_SYNC";
  /**
   * This is the child-reference counterpart of MAPPED_PARENT_REF below.
   */
  public static final String MAPPED_CHILDREF = "MAPPED_CHILDREF";
  public static final String MATRIX_PARENT_BO = "MATRIX_PARENT_BO";
  public static final String MAPPED_PARENT_REF = "MAPPED_PARENT_REF";
  /**
   * This differs from NAV_RELS_TO_SYNC only by the "MATRIX_" prefix, and the two keys are kept
   * separate.
   */
  public static final String MATRIX_NAV_RELS_TO_SYNC = "MATRIX_NAV_RELS_TO_SYNC";

  /* Quantity */
  public static final String INSTANCE_QUANTITY = "INSTANCE_QUANTITY";
  /**
   * This key is grouped with the quantity keys but holds relationship info for publishing.
   */
  public static final String NAV_RELS_INFO_FOR_PUBLISH    = "NAV_RELS_INFO_FOR_PUBLISH";

  // Go To Production
  public static final String GOTOPRODUCTION_LEGACY = "GOTOPRODUCTION_LEGACY";
  /**
   * This key names the list of EBOM ids already processed during go-to-production.
   */
  public static final String PROCESSED_EBOM_ID_LIST    = "PROCESSED_EBOM_ID_LIST";
  /**
   * This key is distinct from GOTOPRODUCTION_LEGACY, although both belong to go-to-production.
   */
  public static final String IS_RELEASED_CHECK = "IS_RELEASED_CHECK";

  /* Clone */
  /** Used ENOVIA CTX in clone synchronization if original is under change control */
  public static final String SYNC_CLONE_AS_DUPLICATE = "SYNC_CLONE_AS_DUPLICATE";

  /** Revise using Enovia Change Propagation and Sync Phantom with repective Parent */
  public static final String  REVISE_PHANTOM_WITH_PARENT = "REVISE_PHANTOM_WITH_PARENT";

  /** Key for a custom vault forced on XMQL queries (eg. find object or small search) */
  public static final String XMQL_CUSTOM_VAULT_FOR_QUERY = "XMQL_CUSTOM_VAULT_FOR_QUERY";

  /** Keys telling whether ENG / ENG TBE is installed */
  public static final String IS_ENG_INSTALLED = "IsENGInstalled";
  /**
   * This pairs with IS_ENG_INSTALLED. The value differs only by "TBE", and the comparison is
   * case-sensitive.
   */
  public static final String IS_ENGTBE_INSTALLED = "IsENGTBEInstalled";

  // TODO: These are deprecated and should be removed
  // Deprecated constants
  @Deprecated public static final String ATTRIBUTE_PLM_EXTERNALID    = "VPLMatt/PLMEntity/PLM_ExternalID";
  /** @deprecated */
  @Deprecated public static final String ATT_ITG_UPDATEATSYNC  = "VPLMInteg-UpdateAtSync";

  // *******************************************************************************************************
  // * N L S   K E Y S                                                                                     *
  // *******************************************************************************************************

  /**
   * Enumeration of NLS keys used by the application
   */
  public enum NlsKey
    {
    // Keys from the "KeyOnly" Resource file
    CFG_ERR_MQL_COMMAND             (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.MQLFailed"),
    /**
     * Every CFG_* key takes the "emxVPLMSynchroCfg." prefix and resolves in the configuration
     * resource file.
     */
    CFG_ERR_MQL_DATE_ERROR          (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.DateError"),
    /**
     * The query and command failure keys are separate entries in the same file.
     */
    CFG_ERR_MQL_QUERY               (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.SynchQueryFailed"),
    /**
     * This key reports a failed attribute update on the configuration side.
     * SYN_ERR_VPM_SYNC_UPDATE_ATTR covers the integration side.
     */
    CFG_ERR_MQL_UPDATE_ATTR         (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.UpdateAttributeFailed"),
    CFG_ERR_VPM_GET_MODELER         (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.GetModelerFailed"),
    CFG_ERR_VPM_VS_INVALID          (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.InvalidVS"),
    CFG_ERR_VPM_LOAD_CONNECTION     (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.LoadConnectionFailed"),
    CFG_ERR_VPM_LOAD_INSTANCE       (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.LoadInstanceFailed"),
    CFG_ERR_VPM_LOAD_REFERENCE      (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.LoadReferenceFailed"),
    CFG_ERR_VPM_LOAD_PORT           (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.LoadPortFailed"),
    CFG_ERR_VPM_SYNC_CATEGORY       (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.SynchCategoryFailed"),
    CFG_ERR_VPM_SYNC_SPECIFICATION  (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.SynchSpecificationFailed"),
    CFG_ERR_VPM_SYNC_SPECIFICATION_VAL (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.SynchSpecificationValueFailed"),
    CFG_ERR_USR_SELECTION_INVALID   (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorUsr.InvalidSelectionType"),
    CFG_ERR_USR_SELECTION_INVALID_VPM (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorUsr.InvalidSelectionTypeForVPM"),
    CFG_ERR_USR_SELECTION_UNKNOWN   (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.ErrorSys.UnknownSelectionType"),
    CFG_NFO_VPM_DUMP_RULE_CREATED   (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.Info.DumpRuleCreated"),
    CFG_NFO_VPM_RULE_DELETED        (NLS_RESOURCE_FILE_CFG, "emxVPLMSynchroCfg.Info.RuleDeleted"),

    // Keys from the "Key==Value" Resource file
    SYN_ERR_CTX_MISMATCH_OBJ_PROJECT(NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Synch.Failed.ContextAndObjectProjectNotSame"),
    /**
     * Every SYN_* key takes the "emxVPLMSynchro." prefix and resolves in the integration resource
     * file.
     */
    SYN_ERR_CTX_MISMATCH_OBJ_SCOPE  (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Synch.Failed.ContextAndObjectScopeNotSame"),
    SYN_ERR_EXP_MISS_OP_RIGHT       (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Expression.Error.MissingRightOperand"),
    SYN_ERR_MAP_MAPPING_FAILED      (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Error.MappingFailed"),
    SYN_ERR_MQL_CONNECT_FAILED      (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Error.AddRelation"),
    SYN_ERR_MQL_TYPE_NOT_FROM_REL   (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Error.mapdefn.typemap.rel.typeNotInFrom"),
    SYN_ERR_VPM_SYNC_UPDATE_ATTR    (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Failed.VPLMRefUpdateAttrFailed"),
    SYN_ERR_VPM_SYNC_FAILED         (NLS_RESOURCE_FILE_ITG, "emxVPLMSynchro.Failed.VPLMSyncFailed");

    /**
     * The name of the resource file that holds nlsKey.
     */
    private final String nlsRes;
    /**
     * The property key, also returned by toString().
     */
    private final String nlsKey;

    /** Enumerated constructor
     */
    private NlsKey (String nlsRes, String nlsKey)
      {
      // The argument order is file first, then key, matching every constant above.
      this.nlsRes = nlsRes;
      this.nlsKey = nlsKey;
      }

    /**
     * This returns the property key, not the enum constant name. String concatenation and logging
     * therefore show the resource key, e.g. "emxVPLMSynchroCfg.ErrorSys.MQLFailed".
     */
    @Override
    public String toString ()
      {
      return nlsKey;
      }

    /**
     * This returns the same value as toString(). Use it when the key is needed explicitly.
     */
    public String getPropertyKey ()
      {
      return nlsKey;
      }

    /**
     * This names the resource file the key must be looked up in. CFG_* constants use
     * NLS_RESOURCE_FILE_CFG and SYN_* constants use NLS_RESOURCE_FILE_ITG. Looking a key up in the
     * other file will not find it.
     */
    public String getResourceFile ()
      {
      return nlsRes;
      }
    }

  // *******************************************************************************************************
  // * A U T O   S T A T I C   M O D E L E R   M A P P I N G                                               *
  // *******************************************************************************************************

  static
    {
    // Keep this hard coded list for compatibility when none defined
    staticTypeModelerMapping.put ("VPLMtyp/VPMReference", "com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration");
    // Each type is registered both with and without the "VPLMtyp/" prefix, so a lookup by either
    // spelling finds the same modeler class. New types should be added in both forms unless only
    // one spelling is ever looked up.
    staticTypeModelerMapping.put ("VPMReference", "com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration");
    staticTypeModelerMapping.put ("VPLMtyp/VPMRepReference", "com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration");
    staticTypeModelerMapping.put ("VPMRepReference", "com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration");
    // Only the prefixed spelling of this type is registered, so a lookup by the bare name
    // "VPMDECCT5Assembly" finds no entry.
    staticTypeModelerMapping.put ("VPLMtyp/VPMDECCT5Assembly", "com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration");

    // Requirement and requirement-comment references, in both spellings, share one modeler class.
    staticTypeModelerMapping.put ("VPLMtyp/RFLPLMRequirementAbstractReference", "com.lanvebex.vplm.modeler.rflp.implementation.VPLMIntegRFLPModeler");
    staticTypeModelerMapping.put ("RFLPLMRequirementAbstractReference", "com.lanvebex.vplm.modeler.rflp.implementation.VPLMIntegRFLPModeler");
    staticTypeModelerMapping.put ("VPLMtyp/RFLPLMReqCommentReference", "com.lanvebex.vplm.modeler.rflp.implementation.VPLMIntegRFLPModeler");
    staticTypeModelerMapping.put ("RFLPLMReqCommentReference", "com.lanvebex.vplm.modeler.rflp.implementation.VPLMIntegRFLPModeler");

    // Change objects are keyed by the abstract base type name. A lookup by a subtype name only
    // matches if that exact string is also put here.
    staticTypeModelerMapping.put ("VPLMtyp/PLMChgBase", "com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeModeler");
    staticTypeModelerMapping.put ("PLMChgBase", "com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeModeler");

    // Only the folding-path reference type is mapped here. TYP_VPM_CATALOG_KEYWORD_REFERENCE has
    // no entry.
    staticTypeModelerMapping.put ("VPLMtyp/ENOFLD_CoreReference", "com.lanvebex.vplm.modeler.catalog.implementation.VPLMIntegCatalogModeler");
    staticTypeModelerMapping.put ("ENOFLD_CoreReference", "com.lanvebex.vplm.modeler.catalog.implementation.VPLMIntegCatalogModeler");
    }
  }
