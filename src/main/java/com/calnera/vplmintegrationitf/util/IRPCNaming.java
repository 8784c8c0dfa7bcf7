/*
 * Turns symbolic schema keys for attributes, types, interfaces and relationships into the names
 * used against the database, and offers type and relationship ancestry checks built on those
 * names. During class initialization a static block fills a private map from each key to a VPLM
 * symbolic link, reads a mode flag from MappingManager, and then assigns every public uppercase
 * field by passing a literal key through getNewMQLName. When the flag is true, names come from
 * PropertyUtil.getSchemaProperty; otherwise they come from the local map. The isVPLMType,
 * isRelVPLMType and isRelVPLMCoreRepresentationType checks compare a given name against resolved
 * fields such as TYPE_PLMENTITY and REL_PLMINSTANCE. They walk parent lists recursively, so they
 * rely on the static block having finished, which the JVM guarantees before any static method of
 * the class runs.
 */
package com.calnera.vplmintegrationitf.util;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusEntity;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.vplm.m1mapping.MappingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.MatrixException;

/**
 * IRPC naming
 */
public class IRPCNaming {

    // Attribute name mapping

    /** Attribute : V_usage */
    static public final String attribute_PLMEntity_V_usage              = "attribute_PLMEntity.V_usage";
    /** Attribute : V_discipline */
    static public final String attribute_PLMEntity_V_discipline         = "attribute_PLMEntity.V_discipline";
    /** Attribute : V_CustoDiscipline */
    static public final String attribute_PLMEntity_V_custoDiscipline = "attribute_PLMEntity.V_CustoDiscipline";
    /** Attribute : V_DerivedOf */
    static public final String attribute_PLMDerivedObjRepresentation_V_DerivedOf        = "attribute_PLMDerivedObjRepresentation.V_DerivedOf";

    /** Attribute : V_Name */
    static public final String attribute_PLMEntity_V_Name                = "attribute_PLMEntity.V_Name";
    /** Attribute : V_isVPLMControlled */
    static public final String attribute_PLMInstance_V_isVPLMControlled = "attribute_PLMInstance.V_isVPLMControlled";

    /** Attribute : V_CriterionStatus */
    static public final String attribute_PLMCfgSpecificationValue_V_CriterionStatus     = "attribute_PLMCfgSpecificationValue.V_CriterionStatus";
    /** Attribute : V_BOM */
    static public final String attribute_PLMProductDS_V_BOM						            = "attribute_PLMProductDS.V_BOM";

    /** Attribute : V_TreeOrder */
    static public final String attribute_PLMInstance_V_TreeOrder     = "attribute_PLMInstance.V_TreeOrder";

    /** Attribute : V_hasConfigEffectivity */
    static public final String attribute_PLMInstance_V_hasConfigEffectivity = "attribute_PLMInstance.V_hasConfigEffectivity";

    /** Attribute : V_EffectivityCompiledForm */
    static public final String attribute_PLMInstance_V_EffectivityCompiledForm = "attribute_PLMInstance.V_EffectivityCompiledForm";

    /** Attribute : PLM_ExternalID */
    static public final String attribute_PLMEntity_PLM_ExternalID = "attribute_PLMEntity.PLM_ExternalID";

    /** Attribute : PLM_ExternalID */
    static public final String attribute_PLMInstance_PLM_ExternalID = "attribute_PLMInstance.PLM_ExternalID";

    /** Attribute : V_matrix_1 */
    static public final String attribute_LPAbstractInstance_V_matrix_1 = "attribute_LPAbstractInstance.V_matrix_1";

    /** Attribute : V_matrix_2 */
    static public final String attribute_LPAbstractInstance_V_matrix_2 = "attribute_LPAbstractInstance.V_matrix_2";

    /** Attribute : V_matrix_3 */
    static public final String attribute_LPAbstractInstance_V_matrix_3 = "attribute_LPAbstractInstance.V_matrix_3";

    /** Attribute : V_matrix_4 */
    static public final String attribute_LPAbstractInstance_V_matrix_4 = "attribute_LPAbstractInstance.V_matrix_4";

    /** Attribute : V_matrix_5 */
    static public final String attribute_LPAbstractInstance_V_matrix_5 = "attribute_LPAbstractInstance.V_matrix_5";

    /** Attribute : V_matrix_6 */
    static public final String attribute_LPAbstractInstance_V_matrix_6 = "attribute_LPAbstractInstance.V_matrix_6";

    /** Attribute : V_matrix_7 */
    static public final String attribute_LPAbstractInstance_V_matrix_7 = "attribute_LPAbstractInstance.V_matrix_7";

    /** Attribute : V_matrix_8 */
    static public final String attribute_LPAbstractInstance_V_matrix_8 = "attribute_LPAbstractInstance.V_matrix_8";

    /** Attribute : V_matrix_9 */
    static public final String attribute_LPAbstractInstance_V_matrix_9 = "attribute_LPAbstractInstance.V_matrix_9";

    /** Attribute : V_matrix_10 */
    static public final String attribute_LPAbstractInstance_V_matrix_10 = "attribute_LPAbstractInstance.V_matrix_10";

    /** Attribute : V_matrix_11 */
    static public final String attribute_LPAbstractInstance_V_matrix_11 = "attribute_LPAbstractInstance.V_matrix_11";

    /** Attribute : V_matrix_12 */
    static public final String attribute_LPAbstractInstance_V_matrix_12 = "attribute_LPAbstractInstance.V_matrix_12";

    /** Interface in BOM synchro context : V_InEBOMApplicative */
    static public final String attribute_SynchroEBOMExt_V_InEBOMApplicative             = "attribute_SynchroEBOMExt.V_InEBOMApplicative";

    /** Attribute : V_isVPLMControlled */
    static public final String attribute_PLMConnection_V_isVPLMControlled             = "attribute_PLMConnection.V_isVPLMControlled";

    /** Attribute : V_WCG_Declared_Mass */
    static public final String attribute_WCGEquivalentDeclaredWeightExt_V_WCG_Declared_Mass             = "attribute_WCGEquivalentDeclaredWeightExt.V_WCG_Declared_Mass";

    /**
     * Attribute : V_hasConfigContext
     * */
    static public final String attribute_PLMReference_V_hasConfigContext = "attribute_PLMReference.V_hasConfigContext";

    /** Attribute : V_Supplier */
    static public final String attribute_PLMProductDS_V_Supplier						            = "attribute_PLMProductDS.V_Supplier";

    /** Attribute : V_description */
    static public final String attribute_PLMEntity_V_description = "attribute_PLMEntity.V_description";

    /** Interface in BOM synchro context : V_InEBOMUser */
    static public final String attribute_SynchroEBOMExt_V_InEBOMUser             		= "attribute_SynchroEBOMExt.V_InEBOMUser";

    /** Attribute : V_DerivedFrom */
    static public final String attribute_PLMReference_V_DerivedFrom             		= "attribute_PLMReference.V_DerivedFrom";

    /** Attribute : V_CriterionStatus */
    static public final String attribute_PLMCfgOption_V_CriterionStatus             		= "attribute_PLMCfgOption.V_CriterionStatus";

    /** Attribute : V_SupplierName */
    static public final String attribute_PLMProductDS_V_SupplierName						         = "attribute_PLMProductDS.V_SupplierName";

    /**
     * Attribute : V_isVPLMControlled
     * */
    static public final String attribute_PLMReference_V_isVPLMControlled = "attribute_PLMReference.V_isVPLMControlled";

    /** Attribute : V_StdNumber	 */
    static public final String attribute_PLMProductDS_V_StdNumber						         = "attribute_PLMProductDS.V_StdNumber";

    /** Attribute : V_IndustryCode */
    static public final String attribute_PLMProductDS_V_IndustryCode						         = "attribute_PLMProductDS.V_IndustryCode";

    // Type name mapping

    /** Type : type_RFLPLMReqChapterReference */
    static public final String type_RFLPLMReqChapterReference                       = "type_RFLPLMReqChapterReference";
    /** Type : type_PLMCfgOption */
    static public final String type_PLMCfgOption                                    = "type_PLMCfgOption";
    /** Type : type_PLMCoreReference */
    static public final String type_PLMCoreReference                                = "type_PLMCoreReference";
    /** Type : type_PLMCfgContext */
    static public final String type_PLMCfgContext                                    = "type_PLMCfgContext";
    /** Type : type_PLMReference */
    static public final String type_PLMReference                                    = "type_PLMReference";
    /** Type : type_PLMCfgSerial */
    static public final String type_PLMCfgSerial                                    = "type_PLMCfgSerial";
    /** Type : type_PLMCoreRepReference */
    static public final String type_PLMCoreRepReference                             = "type_PLMCoreRepReference";
    /** Type : type_RFLPLMReqChapterReferenceCusto1 */
    static public final String type_RFLPLMReqChapterReferenceCusto1                 = "type_RFLPLMReqChapterReferenceCusto1";
    /** Type : type_ENOCLG_KeywordReference */
    static public final String type_ENOCLG_KeywordReference                         = "type_ENOCLG_KeywordReference";
    /** Type : type_PLMCfgSpecification */
    static public final String type_PLMCfgSpecification                             = "type_PLMCfgSpecification";
    /** Type : type_RFLPLMReqCommentReference */
    static public final String type_RFLPLMReqCommentReference                       = "type_RFLPLMReqCommentReference";
    /** Type : type_PLMDerivedObjRepresentation */
    static public final String type_PLMDerivedObjRepresentation                     = "type_PLMDerivedObjRepresentation";
    /** Type : type_ENOCLG_DS_ClassReference */
    static public final String type_ENOCLG_DS_ClassReference                        = "type_ENOCLG_DS_ClassReference";
    /** Type : type_PLMEntity */
    static public final String type_PLMEntity  = "type_PLMEntity";
    /** Type : type_PLMRepresentationDS */
    static public final String type_PLMRepresentationDS                             = "type_PLMRepresentationDS";
    /** Type : type_PLMCfgVariabilitySpace */
    static public final String type_PLMCfgVariabilitySpace                          = "type_PLMCfgVariabilitySpace";
    /** Type : type_VPMRepReference */
    static public final String type_VPMRepReference                                 = "type_VPMRepReference";
    /** Type : type_PLMBOMSyncInput */
    static public final String type_PLMBOMSyncInput                                 = "type_PLMBOMSyncInput";
    /** Type : type_PLMBOMSyncRequest */
    static public final String type_PLMBOMSyncRequest                               = "type_PLMBOMSyncRequest";
    /** Type : type_VPMReference */
    static public final String type_VPMReference                                    = "type_VPMReference";
    /** Type : type_ENOCLG_ClassReference */
    static public final String type_ENOCLG_ClassReference                           = "type_ENOCLG_ClassReference";
    /** Type : type_LPAbstractReference */
    static public final String type_LPAbstractReference                             = "type_LPAbstractReference";
    /** Type : type_PLMCfgQuery */
    static public final String type_PLMCfgQuery                                     = "type_PLMCfgQuery";
    /** Type : type_PLMCfgInclusionRule */
    static public final String type_PLMCfgInclusionRule                             = "type_PLMCfgInclusionRule";
    /** Type : type_ENOSTProductReference */
    static public final String type_ENOSTProductReference                           = "type_ENOSTProductReference";
    /** Type : type_PHYSICALAbstractReference */
    static public final String type_PHYSICALAbstractReference                            = "type_PHYSICALAbstractReference";
    /** Type : type_PLMCfgSpecificationValue */
    static public final String type_PLMCfgSpecificationValue                        = "type_PLMCfgSpecificationValue";
    /** Type : type_ENOCLG_DS_LibraryReference */
    static public final String type_ENOCLG_DS_LibraryReference                  	= "type_ENOCLG_DS_LibraryReference";
    /** Type : type_PLMChgBase */
    static public final String type_PLMChgBase								  = "type_PLMChgBase";
    /** Type :type_ENOFLD_CoreReference	 */
    static public final String type_ENOFLD_CoreReference							= "type_ENOFLD_CoreReference";
    /** Type : type_CAT_Distiller_Ref */
    static public final String type_CAT_Distiller_Ref							= "type_CAT_Distiller_Ref";
    /** Type : type_RFLPLMRequirementAbstractReference */
    static public final String type_RFLPLMRequirementAbstractReference							= "type_RFLPLMRequirementAbstractReference";
    /** Type : type_PLMCfgCategory */
    static public final String type_PLMCfgCategory								= "type_PLMCfgCategory";
    /** Type : type_PLMProductDS */
    static public final String type_PLMProductDS								= "type_PLMProductDS";

    // Interface name mapping

    /** Interface Name : interface_PLMEleRefSingleInsertConnector */
    static public final String interface_PLMEleRefSingleInsertConnector    = "interface_PLMEleRefSingleInsertConnector";

    /** Interface in BOM synchro context : SynchroEBOMExt */
    static public final String interface_SynchroEBOMExt             = "interface_SynchroEBOMExt";

    // Relationship name mapping

    /** Relationship : relationship_PLMProductInstanceDS */
    static public final String relationship_PLMProductInstanceDS                    = "relationship_PLMProductInstanceDS";
    /** Relationship : relationship_VPMInstance */
    static public final String relationship_VPMInstance                             = "relationship_VPMInstance";
    /** Relationship : relationship_PLMInstance */
    static public final String relationship_PLMInstance                             = "relationship_PLMInstance";
    /** Relationship : relationship_CoreRepInstance */
    static public final String relationship_CoreRepInstance                         = "relationship_CoreRepInstance";

    // Resolved MQL names, set by setTypeValues()

    static public String ATTRIB_PLMREF_V_ISVPLMCONTROLLED="";
    /**
     * These resolved fields, together with the first one declared just above, are public, static
     * and not final. setTypeValues assigns each of them once, inside the static block, and the
     * initializer values here are replaced at that point. Other code reads them as plain static
     * fields. The *_PLMENTITY, *_PLMINSTANCE and *_COREREPINSTANCE values are also what the
     * ancestry checks further down compare against.
     */
    static public String TYPE_PLMCOREREFERENCE="";
    static public String ATTRIB_PLMENTITY_PLM_EXTERNALID="";
    static public String ATTRIB_PLMINSTANCE_PLM_EXTERNALID="";
    static public String ATTRIB_PLMREF_V_HASCONFIGCONTEXT="";
    static public String ATTRIB_V_DESCRIPTION="";
    static public String ATTRIB_V_WCG_DEC_MASS="";
    static public String ATTRIB_PLMINSTANCE_V_ISVPLMCONTROLLED="";
    static public String REL_PLMINSTANCE="";
    static public String REL_COREREPINSTANCE="";
    static public String REL_PLMPRODUCTINSTANCEDS="";
    static public String TYPE_VPMREFERENCE="";
    static public String ATTRIB_V_DERIVED_FROM="";
    static public String ATTRIB_V_INEBOM_APPLICATIVE="";
    static public String ATTRIB_PLMENTITY_V_USAGE="";
    static public String ATTRIB_PLMENTITY_V_DISCIPLINE="";
    static public String ATTRIB_PLMENTITY_V_CUSTO_DISCIPLINE="";
    static public String TYPE_PLMCORE_REP_REF="";
    static public String TYPE_ENOSTPRODUCT_REF="";
    static public String TYPE_PLMDERIVED_OBJ_REPRESENTATION="";
    static public String ATTRIB_V_DERIVED_OF="";
    static public String TYPE_PLMCFG_SERIAL="";
    static public String TYPE_PLMCFG_VARIABILITY_SPACE="";
    static public String TYPE_PLMCFG_INCLUSION_RULE="";
    static public String TYPE_ENOFLD_CORE_REF="";
    static public String TYPE_CAT_DISTILLER_REF="";
    static public String TYPE_RFLPLMREQUIREMENT_ABSTRACT_REF="";
    static public String TYPE_PLMCFG_OPTION="";
    static public String TYPE_PLMCFG_SPECIFICATION="";
    static public String TYPE_PLMCFG_SECIFICATION_VALUE="";
    static public String TYPE_PLMCFG_CATEGORY="";
    static public String ATTRIB_PLMINSTANCE_V_TREEORDER="";
    static public String ATTRIB_PLMINSTANCE_V_HASCONFIGEFFECTIVITY="";
    static public String ATTRIB_PLMINSTANCE_V_EFFECTIVITYCOMPLIEDFORM="";
    static public String ATTRIB_PLMCONNECTION_V_ISVPLMCONTROLLED="";
    static public String TYPE_PLMCFG_QUERY="";
    static public String ATTRIB_V_CRITERION_STATUS="";
    static public String ATTRIB_PLMCFG_OPTION_V_CRITERION_STATUS="";
    static public String TYPE_PLMCFG_CONTEXT="";
    static public String TYPE_ENOCLG_KEYWORD_REF="";
    static public String TYPE_ENOCLG_CLASS_REF="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_1="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_2="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_3="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_4="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_5="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_6="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_7="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_8="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_9="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_10="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_11="";
    static public String ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_12="";
    static public String TYPE_PLM_REPRESENTATION_DS="";
    static public String REL_VPM_INSTANCE="";
    static public String ATTRIB_SYNCHRO_EBOMEXT_V_IN_EBOM_USER="";
    static public String ATTRIB_PLMPRODUCTDS_V_SUPPLIERNAME="";
    static public String ATTRIB_PLMPRODUCTDS_V_STD_NUMBER="";
    static public String ATTRIB_PLMPRODUCTDS_V_INDUSTRY_CODE="";
    static public String ATTRIB_PLMPRODUCTDS_V_BOM="";
    static public String INTERFACE_PLMELE_REF_SINGLE_INSERT_CONNECTOR="";
    static public String INTERFACE_SYNCHRO_EBOM_EXT="";
    static public String ATTRIB_V_NAME="";
    static public String TYPE_PLM_REF="";
    static public String TYPE_RFLPLM_REQ_CHAPTER_REF_CUSTO1="";
    static public String TYPE_PLMENTITY="";
    static public String TYPE_LPABSTRACT_REF="";
    static public String TYPE_PHYSICAL_ABSTRACT_REF="";
    static public String TYPE_PLMPRODUCTDS="";
    static public String TYPE_VPM_REP_REF ="";

    /**
     * Set once, by setNameMappingValue, during class initialization. It chooses the source that
     * getNewMQLName uses for every lookup: the schema property service when true, the local map
     * when false. The default false only holds until the static block runs.
     */
    private static boolean isNameMappingActive = false;
    /**
     * Filled only by initialize inside the static block; every later access is a read through
     * getNewMQLName.
     */
    private static final Map<String, String> mqlNameMapping = new HashMap<String, String>();
    static {
    	// Order matters here. initialize must fill the map and setNameMappingValue must set the
    	// flag before setTypeValues reads both through getNewMQLName. Swapping them would resolve
    	// every public name from an empty map or from the wrong source.
    	initialize(mqlNameMapping);
    	// MappingManager is consulted at this single point. If MappingManager.nameMapping() later
    	// returns a different answer, the flag and the resolved fields keep the values computed
    	// here, because nothing in this class runs these steps again.
    	setNameMappingValue();
    	// This fills all the public uppercase fields in one pass. Class initialization completes
    	// only after this call returns, so no outside caller can read a field before it is
    	// assigned.
    	setTypeValues();
    }

    /**
     * Resolves a 'PLM' symbolic attribute/type/relationship name.
     * @param iValue the symbolic name
     * @return - the result of PropertyUtil.getSchemaProperty(iValue)		if isNameMappingActive() is true.
     * 			 - the VPLM symbolic link of iValue, or null if iValue is unknown		otherwise.
     */
    private static String getNewMQLName(String iValue) {
		String nameMapping = "";
		// The branch depends on the flag fixed at class load. Example for the key
		// "type_PLMEntity": when the flag is true, the result is whatever
		// PropertyUtil.getSchemaProperty("type_PLMEntity") returns. When the flag is false, the
		// map lookup returns "VPLMtyp/PLMEntity", the value put by initialize.
		if (isNameMappingActive) {
			nameMapping = PropertyUtil.getSchemaProperty(iValue);
		} else {
			// In this mode a key that initialize never put gives null, not "". So every key passed
			// from setTypeValues needs a matching entry in initialize.
			nameMapping = mqlNameMapping.get(iValue);
		}
		// The initial value of nameMapping is always replaced by one of the two branches, so the
		// caller gets the lookup result unchanged, including null when the local map has no entry
		// for the key.
		return nameMapping;
	}


    /**
     * Holds one entry per symbolic key. Because HashMap.put replaces the value for an existing
     * key, a key entered twice keeps only its last value. Insertion order has no effect on
     * lookups, which is why the V_matrix entries can sit out of sequence. The map passed in here
     * is the private mqlNameMapping field.
     */
    private static void initialize(Map<String, String> iNameMapping) {
    	// For attributes, the prefix "attribute_" becomes "VPLMatt/" and the dot becomes a slash.
    	// Example: "attribute_PLMEntity.V_usage" maps to "VPLMatt/PLMEntity/V_usage". The keys
    	// match the values of the public attribute_* constants declared at the top of the class.
    	iNameMapping.put("attribute_PLMEntity.V_usage", "VPLMatt/PLMEntity/V_usage");
    	iNameMapping.put("attribute_PLMEntity.V_discipline", "VPLMatt/PLMEntity/V_discipline");
    	iNameMapping.put("attribute_PLMEntity.V_CustoDiscipline", "VPLMatt/PLMEntity/V_CustoDiscipline");
    	iNameMapping.put("attribute_PLMDerivedObjRepresentation.V_DerivedOf", "VPLMatt/PLMDerivedObjRepresentation/V_DerivedOf");
    	iNameMapping.put("attribute_PLMEntity.V_Name", "VPLMatt/PLMEntity/V_Name");
    	iNameMapping.put("attribute_PLMInstance.V_isVPLMControlled", "VPLMatt/PLMInstance/V_isVPLMControlled");
    	iNameMapping.put("attribute_PLMCfgSpecificationValue.V_CriterionStatus", "VPLMatt/PLMCfgSpecificationValue/V_CriterionStatus");
    	iNameMapping.put("attribute_PLMProductDS.V_BOM", "VPLMatt/PLMProductDS/V_BOM");
    	iNameMapping.put("attribute_PLMInstance.V_TreeOrder", "VPLMatt/PLMInstance/V_TreeOrder");
    	iNameMapping.put("attribute_PLMEntity.PLM_ExternalID", "VPLMatt/PLMEntity/PLM_ExternalID");
    	iNameMapping.put("attribute_PLMInstance.PLM_ExternalID", "VPLMatt/PLMInstance/PLM_ExternalID");
    	// There are twelve V_matrix keys, 1 to 12, each mapped to the same name with the
    	// VPLMatt/LPAbstractInstance/ prefix. setTypeValues reads all twelve, one for each
    	// ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_n field.
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_11", "VPLMatt/LPAbstractInstance/V_matrix_11");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_3", "VPLMatt/LPAbstractInstance/V_matrix_3");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_12", "VPLMatt/LPAbstractInstance/V_matrix_12");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_2", "VPLMatt/LPAbstractInstance/V_matrix_2");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_5", "VPLMatt/LPAbstractInstance/V_matrix_5");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_10", "VPLMatt/LPAbstractInstance/V_matrix_10");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_4", "VPLMatt/LPAbstractInstance/V_matrix_4");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_7", "VPLMatt/LPAbstractInstance/V_matrix_7");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_6", "VPLMatt/LPAbstractInstance/V_matrix_6");
    	iNameMapping.put("attribute_WCGEquivalentDeclaredWeightExt.V_WCG_Declared_Mass", "VPLMatt/WCGEquivalentDeclaredWeightExt/V_WCG_Declared_Mass");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_9", "VPLMatt/LPAbstractInstance/V_matrix_9");
    	iNameMapping.put("attribute_SynchroEBOMExt.V_InEBOMApplicative", "VPLMatt/SynchroEBOMExt/V_InEBOMApplicative");
    	iNameMapping.put("attribute_PLMConnection.V_isVPLMControlled", "VPLMatt/PLMConnection/V_isVPLMControlled");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_8", "VPLMatt/LPAbstractInstance/V_matrix_8");
    	iNameMapping.put("attribute_LPAbstractInstance.V_matrix_1", "VPLMatt/LPAbstractInstance/V_matrix_1");
    	iNameMapping.put("attribute_PLMProductDS.V_Supplier", "VPLMatt/PLMProductDS/V_Supplier");
    	iNameMapping.put("attribute_PLMEntity.V_description", "VPLMatt/PLMEntity/V_description");
    	iNameMapping.put("attribute_SynchroEBOMExt.V_InEBOMUser", "VPLMatt/SynchroEBOMExt/V_InEBOMUser");
    	iNameMapping.put("attribute_PLMReference.V_DerivedFrom", "VPLMatt/PLMReference/V_DerivedFrom");
    	iNameMapping.put("attribute_PLMCfgOption.V_CriterionStatus", "VPLMatt/PLMCfgOption/V_CriterionStatus");
    	iNameMapping.put("attribute_PLMProductDS.V_SupplierName", "VPLMatt/PLMProductDS/V_SupplierName");
    	iNameMapping.put("attribute_PLMReference.V_hasConfigContext", "VPLMatt/PLMReference/V_hasConfigContext");
    	iNameMapping.put("attribute_PLMInstance.V_hasConfigEffectivity", "VPLMatt/PLMInstance/V_hasConfigEffectivity");
    	iNameMapping.put("attribute_PLMInstance.V_EffectivityCompiledForm", "VPLMatt/PLMInstance/V_EffectivityCompiledForm");
    	iNameMapping.put("attribute_PLMReference.V_isVPLMControlled", "VPLMatt/PLMReference/V_isVPLMControlled");
    	iNameMapping.put("attribute_PLMProductDS.V_StdNumber", "VPLMatt/PLMProductDS/V_StdNumber");
    	iNameMapping.put("attribute_PLMProductDS.V_IndustryCode", "VPLMatt/PLMProductDS/V_IndustryCode");
    	// For types, the prefix "type_" becomes "VPLMtyp/" and the rest of the key is kept, for
    	// example "type_PLMCfgOption" maps to "VPLMtyp/PLMCfgOption". Some type keys here, such as
    	// type_PLMBOMSyncInput, have no resolved uppercase field in setTypeValues.
    	iNameMapping.put("type_RFLPLMReqChapterReference", "VPLMtyp/RFLPLMReqChapterReference");
    	iNameMapping.put("type_PLMCfgOption", "VPLMtyp/PLMCfgOption");
    	iNameMapping.put("type_PLMCoreReference", "VPLMtyp/PLMCoreReference");
    	iNameMapping.put("type_PLMCfgContext", "VPLMtyp/PLMCfgContext");
    	iNameMapping.put("type_PLMReference", "VPLMtyp/PLMReference");
    	iNameMapping.put("type_PLMCfgSerial", "VPLMtyp/PLMCfgSerial");
    	iNameMapping.put("type_PLMCoreRepReference", "VPLMtyp/PLMCoreRepReference");
    	iNameMapping.put("type_RFLPLMReqChapterReferenceCusto1", "VPLMtyp/RFLPLMReqChapterReferenceCusto1");
    	iNameMapping.put("type_ENOCLG_KeywordReference", "VPLMtyp/ENOCLG_KeywordReference");
    	iNameMapping.put("type_PLMCfgSpecification", "VPLMtyp/PLMCfgSpecification");
    	iNameMapping.put("type_RFLPLMReqCommentReference", "VPLMtyp/RFLPLMReqCommentReference");
    	iNameMapping.put("type_PLMDerivedObjRepresentation", "VPLMtyp/PLMDerivedObjRepresentation");
    	iNameMapping.put("type_ENOCLG_DS_ClassReference", "VPLMtyp/ENOCLG_DS_ClassReference");
    	iNameMapping.put("type_PLMEntity", "VPLMtyp/PLMEntity");
    	iNameMapping.put("type_PLMRepresentationDS", "VPLMtyp/PLMRepresentationDS");
    	iNameMapping.put("type_PLMCfgVariabilitySpace", "VPLMtyp/PLMCfgVariabilitySpace");
    	iNameMapping.put("type_VPMRepReference", "VPLMtyp/VPMRepReference");
    	iNameMapping.put("type_PLMBOMSyncInput", "VPLMtyp/PLMBOMSyncInput");
    	iNameMapping.put("type_PLMBOMSyncRequest", "VPLMtyp/PLMBOMSyncRequest");
    	iNameMapping.put("type_VPMReference", "VPLMtyp/VPMReference");
    	iNameMapping.put("type_ENOCLG_ClassReference", "VPLMtyp/ENOCLG_ClassReference");
    	iNameMapping.put("type_LPAbstractReference", "VPLMtyp/LPAbstractReference");
    	iNameMapping.put("type_PLMCfgQuery", "VPLMtyp/PLMCfgQuery");
    	iNameMapping.put("type_PLMCfgInclusionRule", "VPLMtyp/PLMCfgInclusionRule");
    	iNameMapping.put("type_ENOSTProductReference", "VPLMtyp/ENOSTProductReference");
    	iNameMapping.put("type_PHYSICALAbstractReference", "VPLMtyp/PHYSICALAbstractReference");
    	iNameMapping.put("type_PLMCfgSpecificationValue", "VPLMtyp/PLMCfgSpecificationValue");
    	iNameMapping.put("type_ENOCLG_DS_LibraryReference", "VPLMtyp/ENOCLG_DS_LibraryReference");
    	iNameMapping.put("type_PLMChgBase", "VPLMtyp/PLMChgBase");
    	iNameMapping.put("type_ENOFLD_CoreReference", "VPLMtyp/ENOFLD_CoreReference");
    	iNameMapping.put("type_CAT_Distiller_Ref", "VPLMtyp/CAT_Distiller_Ref");
    	iNameMapping.put("type_RFLPLMRequirementAbstractReference", "VPLMtyp/RFLPLMRequirementAbstractReference");
    	iNameMapping.put("type_PLMCfgCategory", "VPLMtyp/PLMCfgCategory");
    	iNameMapping.put("type_PLMProductDS", "VPLMtyp/PLMProductDS");
    	// For interfaces, the prefix "interface_" becomes "VPLMitf/", for example
    	// "interface_SynchroEBOMExt" maps to "VPLMitf/SynchroEBOMExt".
    	iNameMapping.put("interface_PLMEleRefSingleInsertConnector", "VPLMitf/PLMEleRefSingleInsertConnector");
    	iNameMapping.put("interface_SynchroEBOMExt", "VPLMitf/SynchroEBOMExt");
    	// For relationships, the prefix "relationship_" becomes "VPLMrel/". The first three keys
    	// keep their suffix unchanged, for example "relationship_PLMInstance" maps to
    	// "VPLMrel/PLMInstance".
    	iNameMapping.put("relationship_PLMProductInstanceDS", "VPLMrel/PLMProductInstanceDS");
    	iNameMapping.put("relationship_VPMInstance", "VPLMrel/VPMInstance");
    	iNameMapping.put("relationship_PLMInstance", "VPLMrel/PLMInstance");
    	// This value does not follow the pattern of the other relationship entries: the suffix
    	// changes from CoreRepInstance to PLMCoreRepInstance. The link therefore cannot be rebuilt
    	// from the key alone, and REL_COREREPINSTANCE gets this exact value in local-map mode.
    	iNameMapping.put("relationship_CoreRepInstance", "VPLMrel/PLMCoreRepInstance");
    }
	/* *************************************** PUBLIC STATIC UTILITIES *************************************** */

	/**
	 * @return - true if names are resolved through PropertyUtil.getSchemaProperty
	 * 		   - false if names are resolved to their VPLM symbolic links
	 */
	public static boolean isNameMappingActive(){
    // Reports the flag as it was set during class initialization. Callers can use it to tell
    // whether the resolved fields hold schema-property results or the
    // VPLMatt/VPLMtyp/VPLMitf/VPLMrel links from the local map.
    return isNameMappingActive;
    }
    /**
     * Check if the bus entity in parameter is a PLM entity or instance
     * @param iBusEntity the vplm bus entity defined by the plm entity to test
     * @return true if the bus entity correspond to a PLM entity/instance else false
     * @throws VPLMIntegException
     */
    public static boolean isVPLMType(VPLMBusEntity iBusEntity)
    throws VPLMIntegException
    {
        // The two resolved names are joined with a comma and passed to matchWithTypes in one call.
        // In local-map mode the argument is "VPLMtyp/PLMEntity,VPLMrel/PLMInstance". In
        // schema-property mode it is built from whatever getSchemaProperty returned for those two
        // keys.
        return iBusEntity.matchWithTypes(TYPE_PLMENTITY+","+REL_PLMINSTANCE);
    }

    /**
     * Check if the type name correspond to a type PLM (type_PLMEntity or relationship_PLMInstance)
     * @param iContext the context
     * @param iTypeName the type name
     * @return true if it's a VPLM type else false
     * @throws VPLMIntegException
     */
    public static boolean isVPLMType(Context iContext, String iTypeName)
    throws VPLMIntegException
    {
        // A single try covers both the existence check and the ancestry checks, so a
        // MatrixException from the MQL command or from a parent lookup reaches the caller as a
        // VPLMIntegException.
        try
        {
            // Check if the given type is really an existing type
            if(!isTypeExist(iContext,iTypeName)) {
                // A name that "list type" does not return yields false before any parent lookup.
                // After that, the || in the next branch tries TYPE_PLMENTITY first and checks
                // REL_PLMINSTANCE only when the first check is false.
                return false;
            } else {
                // check if the given type is a substitution of type_PLMEntity or relationship_PLMInstance
                return isKindOf(iContext, iTypeName, TYPE_PLMENTITY) || isKindOf(iContext, iTypeName, REL_PLMINSTANCE);
            }
        }
        catch (MatrixException eMatrix)
        {
            // The MatrixException is passed to the VPLMIntegException constructor, so the caller
            // receives a new exception built from the original one.
            throw new VPLMIntegException(eMatrix);
        }
    }

    /**
     * Check if the given relationship name is derived from "relationship_CoreRepInstance"
     * @param iContext the context
     * @param iRelName relationship name
     * @return true if the given name is a substitution of relationship_CoreRepInstance else false
     */
    public static boolean isRelVPLMCoreRepresentationType(Context iContext, String iRelName)
    {
        // The starting value true is replaced on both paths: by the isKindOf result in the try
        // block, or by false in the catch block.
        boolean result = true;
        // The relationship type is built from the caller's raw name. A null or empty name is not
        // screened out here as it is in the String overload of isKindOf, so the outcome for such
        // input depends on RelationshipType and getParents.
        RelationshipType relType = new RelationshipType(iRelName);
        try{
            // check if the given type is a substitution of relationship_CoreRepInstance
            result = isKindOf(iContext, relType, REL_COREREPINSTANCE);
        }catch (MatrixException eMatrix){
            // A lookup failure is printed and turned into false instead of being thrown. Callers
            // therefore get false both when the relationship does not derive from
            // REL_COREREPINSTANCE and when the parent lookup failed.
            eMatrix.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Check if the given relationship name is derived from "relationship_PLMInstance"
     * @param iContext the context
     * @param iRelName relationship name
     * @return true if the given name is a substitution of relationship_PLMInstance else false
     */
    public static boolean isRelVPLMType(Context iContext, String iRelName)
    {
        // Same structure as isRelVPLMCoreRepresentationType; only the target differs, which is
        // REL_PLMINSTANCE. The initial true is always replaced by the try or catch branch.
        boolean result = true;
        RelationshipType relType = new RelationshipType(iRelName);
        try{
            // check if the given type is a substitution of relationship_PLMInstance
            result = isKindOf(iContext, relType, REL_PLMINSTANCE);
        }catch (MatrixException eMatrix){
            // As in the core-representation check, a MatrixException becomes a printed stack trace
            // and a false return, so a failed lookup looks the same as "not derived".
            eMatrix.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Check if the given relationship type is, or is derived from, the relationship "iFather"
     * @param iContext the context
     * @param iRelType relationship type to check
     * @param iFather the father relationship name
     * @return true if iRelType is iFather or a substitution of it else false
     * @throws MatrixException
     */
    public static boolean isKindOf(Context iContext, RelationshipType iRelType, String iFather)
            throws MatrixException
    {
        // The parent names are fetched once and used twice: first for a direct hit, then as the
        // starting points of the recursion.
        List<String> parentRelList = iRelType.getParents(iContext);
        // Succeeds at once when iFather is a direct parent, or when the type itself is iFather.
        // Example: a RelationshipType named with the value of REL_PLMINSTANCE returns true before
        // any parent is visited.
        if (parentRelList.contains(iFather) || iRelType.getName().equals(iFather)) {
            return true;
        } else {
            // Depth-first search: each parent is wrapped in a new RelationshipType and checked
            // recursively, and the first match returns true without visiting the remaining
            // parents. Each recursion level makes another getParents call on the database.
            for (String parent : parentRelList) {
                RelationshipType originalRelType = new RelationshipType(parent);
                if (isKindOf(iContext, originalRelType, iFather)) {
                    return true;
                }
            }
        }
        // Reached when no direct or inherited parent matched, including when getParents returns an
        // empty list.
        return false;
    }
    /* *************************************** PRIVATE STATIC UTILITIES *************************************** */

    /**
     * Check if the given type exist or not
     * @param iContext the context
     * @param iTypeName type name to check
     * @return true if type name exist otherwise false
     * @throws MatrixException
     */
    private static boolean isTypeExist(Context iContext, String iTypeName) throws MatrixException {
        // Lets the public isVPLMType reject unknown names before any BusinessType parent lookup is
        // attempted.
        final MQLCommand mqlCommand = new MQLCommand();
        // The type name is passed through the $1 placeholder and the argument array rather than
        // being concatenated into the command text.
        final boolean mqlExec = mqlCommand.executeCommand(iContext, "list type $1", new String[]{iTypeName});
        // executeCommand returning false leads straight to the false at the end, so a failed
        // command is reported as "type does not exist" rather than thrown. A MatrixException
        // raised by the command itself still propagates.
        if(mqlExec){
            final String mqlResult = mqlCommand.getResult();
            // A successful command is treated as proof of existence only when its output is
            // non-null and has at least one character.
            if(mqlResult != null && !mqlResult.isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the given type (iTypeName) is  derived from "iFather" type (iFather)
     * @param iContext the context
     * @param iTypeName type name to check
     * @param iFather the father type name
     * @return true if iTypeName is a type derived from iFatherName otherwise false
     * @throws MatrixException
     */
    private static boolean isKindOf(Context iContext, String iTypeName, String iFather)
            throws MatrixException {
        // A null or empty name, or a null or empty father, yields false without any database call.
        boolean isKindOf = false;
        if (iTypeName != null && !iTypeName.isEmpty() && iFather != null && !iFather.isEmpty()){
            // A name equal to the father succeeds without a lookup. Other names are compared
            // against the full ancestry list, which also begins with the name itself.
            if(iTypeName.equals(iFather)){
                isKindOf = true;
            } else {
                // Example: if type T has parent P and P has parent Q, getBaseTypesList returns [T,
                // P, Q]. isKindOf(ctx, T, Q) is then true, and isKindOf(ctx, T, R) is false for
                // any R not in that list.
                isKindOf = getBaseTypesList(iContext, iTypeName).contains(iFather);
            }
        }
        return isKindOf;
    }

    /**
     * Get the complete list of all base types of the given type name 'iTypeName'
     * @param iContext the context
     * @param iTypeName type name to check
     * @return the complete list of all base types of iTypeName
     * @throws MatrixException
     */
    private static List<String> getBaseTypesList(Context iContext, String iTypeName)
            throws MatrixException {
        // A null or empty name gives an empty list. The same check ends the recursion if a parent
        // name comes back null or empty.
        if (iTypeName != null && !iTypeName.isEmpty()){
            BusinessType businessType = new BusinessType(iTypeName, new Vault(""));
            // Each call to getBaseTypesList queries the database once for the direct parents of
            // this one type; ancestors further up are reached through the recursive calls below.
            List<String> parentList = businessType.getParents(iContext);
            // The initial capacity covers the type itself plus its direct parents. addAll grows
            // the list as deeper ancestors are appended.
            List<String> parentTypeList = new ArrayList<String>(parentList.size() + 1);
            // The type itself comes first, so each recursive call contributes its own name
            // followed by that name's ancestors. The result is in depth-first order.
            parentTypeList.add(iTypeName);
            for (String parent : parentList) {
                // If two parents share an ancestor, that ancestor is appended once for each path,
                // so the list can contain duplicates. This has no effect on isKindOf, which only
                // calls contains.
                parentTypeList.addAll(getBaseTypesList(iContext, parent));
            }
            return parentTypeList;
        }
        return new ArrayList<String>(0);
    }

	private static void setNameMappingValue() {
		// The flag is the inverse of MappingManager.nameMapping(). When nameMapping() returns
		// false, names resolve through PropertyUtil.getSchemaProperty. When it returns true, they
		// resolve through the local map filled by initialize.
		isNameMappingActive = !MappingManager.nameMapping();
	}

	/**
	 * Resolves all the public MQL names through getNewMQLName("XX").
	 */
	private static void setTypeValues() {
		 // The keys here are literal strings, not the public constants declared above. Changing a
		 // constant's value does not change what is resolved, so the constants, these literals and
		 // the keys in initialize must be kept in step by hand. In local-map mode, a key missing
		 // from initialize leaves its field null.
		 ATTRIB_PLMREF_V_ISVPLMCONTROLLED = getNewMQLName("attribute_PLMReference.V_isVPLMControlled");
	        // As initialize stands, every key passed in this method has an entry there, so in
	        // local-map mode none of these fields is left null. In schema-property mode each field
	        // holds whatever getSchemaProperty returns for its key.
	        TYPE_PLMCOREREFERENCE = getNewMQLName("type_PLMCoreReference");
	        ATTRIB_PLMENTITY_PLM_EXTERNALID = getNewMQLName("attribute_PLMEntity.PLM_ExternalID");
	        ATTRIB_PLMINSTANCE_PLM_EXTERNALID = getNewMQLName("attribute_PLMInstance.PLM_ExternalID");
	        ATTRIB_PLMINSTANCE_V_TREEORDER = getNewMQLName("attribute_PLMInstance.V_TreeOrder");

	        ATTRIB_PLMINSTANCE_V_HASCONFIGEFFECTIVITY = getNewMQLName("attribute_PLMInstance.V_hasConfigEffectivity");
	        ATTRIB_PLMINSTANCE_V_EFFECTIVITYCOMPLIEDFORM = getNewMQLName("attribute_PLMInstance.V_EffectivityCompiledForm");

	        ATTRIB_PLMREF_V_HASCONFIGCONTEXT = getNewMQLName("attribute_PLMReference.V_hasConfigContext");
	        ATTRIB_V_DESCRIPTION = getNewMQLName("attribute_PLMEntity.V_description");
	        ATTRIB_V_WCG_DEC_MASS = getNewMQLName("attribute_WCGEquivalentDeclaredWeightExt.V_WCG_Declared_Mass");
	        ATTRIB_PLMINSTANCE_V_ISVPLMCONTROLLED = getNewMQLName("attribute_PLMInstance.V_isVPLMControlled");
	        // REL_PLMINSTANCE is one of the two names that isVPLMType and isRelVPLMType test
	        // ancestry against.
	        REL_PLMINSTANCE = getNewMQLName("relationship_PLMInstance");
	        // In local-map mode this resolves to "VPLMrel/PLMCoreRepInstance", the exceptional
	        // entry in initialize. isRelVPLMCoreRepresentationType compares against this value.
	        REL_COREREPINSTANCE = getNewMQLName("relationship_CoreRepInstance");
	        REL_PLMPRODUCTINSTANCEDS = getNewMQLName("relationship_PLMProductInstanceDS");
	        TYPE_VPMREFERENCE = getNewMQLName("type_VPMReference");
	        ATTRIB_V_DERIVED_FROM = getNewMQLName("attribute_PLMReference.V_DerivedFrom");
	        ATTRIB_V_INEBOM_APPLICATIVE = getNewMQLName("attribute_SynchroEBOMExt.V_InEBOMApplicative");
	        ATTRIB_PLMENTITY_V_USAGE = getNewMQLName("attribute_PLMEntity.V_usage");
	        ATTRIB_PLMENTITY_V_DISCIPLINE = getNewMQLName("attribute_PLMEntity.V_discipline");
	        ATTRIB_PLMENTITY_V_CUSTO_DISCIPLINE = getNewMQLName("attribute_PLMEntity.V_CustoDiscipline");
	        TYPE_PLMCORE_REP_REF = getNewMQLName("type_PLMCoreRepReference");
	        TYPE_ENOSTPRODUCT_REF = getNewMQLName("type_ENOSTProductReference");
	        TYPE_PLMDERIVED_OBJ_REPRESENTATION = getNewMQLName("type_PLMDerivedObjRepresentation");
	        // The V_DerivedOf key is scoped to PLMDerivedObjRepresentation, while
	        // ATTRIB_V_DERIVED_FROM above is scoped to PLMReference. The similar field names
	        // resolve different attributes.
	        ATTRIB_V_DERIVED_OF = getNewMQLName("attribute_PLMDerivedObjRepresentation.V_DerivedOf");
	        TYPE_PLMCFG_SERIAL = getNewMQLName("type_PLMCfgSerial");
	        TYPE_PLMCFG_VARIABILITY_SPACE = getNewMQLName("type_PLMCfgVariabilitySpace");
	        TYPE_PLMCFG_INCLUSION_RULE = getNewMQLName("type_PLMCfgInclusionRule");
	        TYPE_ENOFLD_CORE_REF = getNewMQLName("type_ENOFLD_CoreReference");
	        TYPE_CAT_DISTILLER_REF = getNewMQLName("type_CAT_Distiller_Ref");
	        TYPE_RFLPLMREQUIREMENT_ABSTRACT_REF = getNewMQLName("type_RFLPLMRequirementAbstractReference");
	        TYPE_PLMCFG_OPTION = getNewMQLName("type_PLMCfgOption");
	        TYPE_PLMCFG_SPECIFICATION = getNewMQLName("type_PLMCfgSpecification");
	        // Resolves the PLMCfgSpecificationValue type. The matching attribute key for that
	        // type's V_CriterionStatus feeds ATTRIB_V_CRITERION_STATUS below.
	        TYPE_PLMCFG_SECIFICATION_VALUE = getNewMQLName("type_PLMCfgSpecificationValue");
	        TYPE_PLMCFG_CATEGORY = getNewMQLName("type_PLMCfgCategory");

	        ATTRIB_PLMCONNECTION_V_ISVPLMCONTROLLED = getNewMQLName("attribute_PLMConnection.V_isVPLMControlled");

	        TYPE_PLMCFG_QUERY = getNewMQLName("type_PLMCfgQuery");
	        // Two V_CriterionStatus attributes are resolved: this one is scoped to
	        // PLMCfgSpecificationValue, and the next line's is scoped to PLMCfgOption. Callers
	        // must pick the field that matches the owning type.
	        ATTRIB_V_CRITERION_STATUS = getNewMQLName("attribute_PLMCfgSpecificationValue.V_CriterionStatus");
	        ATTRIB_PLMCFG_OPTION_V_CRITERION_STATUS = getNewMQLName("attribute_PLMCfgOption.V_CriterionStatus");
	        TYPE_PLMCFG_CONTEXT = getNewMQLName("type_PLMCfgContext");
	        TYPE_ENOCLG_KEYWORD_REF = getNewMQLName("type_ENOCLG_KeywordReference");
	        TYPE_ENOCLG_CLASS_REF = getNewMQLName("type_ENOCLG_ClassReference");
	        
	        // The twelve V_matrix fields each take their own key, numbered 1 to 12. In local-map
	        // mode, field n becomes "VPLMatt/LPAbstractInstance/V_matrix_n".
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_1 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_1");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_2 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_2");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_3 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_3");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_4 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_4");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_5 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_5");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_6 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_6");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_7 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_7");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_8 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_8");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_9 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_9");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_10 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_10");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_11 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_11");
	        ATTRIB_LPABSTRACT_INSTANCE_V_MATRIX_12 = getNewMQLName("attribute_LPAbstractInstance.V_matrix_12");

	        // The assignment order here does not follow the declaration order. Nothing in this
	        // method reads the fields it sets, so reordering these lines does not change any
	        // resulting value.
	        TYPE_PLM_REPRESENTATION_DS = getNewMQLName("type_PLMRepresentationDS");
	        REL_VPM_INSTANCE = getNewMQLName("relationship_VPMInstance");
	        ATTRIB_SYNCHRO_EBOMEXT_V_IN_EBOM_USER = getNewMQLName("attribute_SynchroEBOMExt.V_InEBOMUser") ;
	        ATTRIB_PLMPRODUCTDS_V_SUPPLIERNAME = getNewMQLName("attribute_PLMProductDS.V_SupplierName");
	        ATTRIB_PLMPRODUCTDS_V_STD_NUMBER = getNewMQLName("attribute_PLMProductDS.V_StdNumber");
	        ATTRIB_PLMPRODUCTDS_V_INDUSTRY_CODE = getNewMQLName("attribute_PLMProductDS.V_IndustryCode");
	        ATTRIB_PLMPRODUCTDS_V_BOM = getNewMQLName("attribute_PLMProductDS.V_BOM");
	        // Interface keys go through the same lookup as attributes and types. In local-map mode
	        // they resolve to the VPLMitf/ links put by initialize.
	        INTERFACE_PLMELE_REF_SINGLE_INSERT_CONNECTOR = getNewMQLName("interface_PLMEleRefSingleInsertConnector");
	        INTERFACE_SYNCHRO_EBOM_EXT = getNewMQLName("interface_SynchroEBOMExt") ;
	        ATTRIB_V_NAME = getNewMQLName("attribute_PLMEntity.V_Name");
	        TYPE_PLM_REF =getNewMQLName("type_PLMReference");
    		TYPE_RFLPLM_REQ_CHAPTER_REF_CUSTO1 = getNewMQLName("type_RFLPLMReqChapterReferenceCusto1");
    		// TYPE_PLMENTITY is the type name that both isVPLMType overloads test against. It is
    		// assigned near the end of this method, but before class initialization completes, so
    		// those checks never run with the initializer value.
    		TYPE_PLMENTITY = getNewMQLName("type_PLMEntity");
    		TYPE_LPABSTRACT_REF = getNewMQLName("type_LPAbstractReference");
    		TYPE_PHYSICAL_ABSTRACT_REF = getNewMQLName("type_PHYSICALAbstractReference");
    		TYPE_PLMPRODUCTDS = getNewMQLName("type_PLMProductDS");
    		// This is the last assignment. After it returns, the static block ends and the class
    		// becomes usable by other code with all resolved fields in place.
    		TYPE_VPM_REP_REF = getNewMQLName("type_VPMRepReference");
	}
}
