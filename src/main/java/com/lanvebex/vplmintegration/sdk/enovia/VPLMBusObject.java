/*
 * Wraps one business object of the PLM database and uses its physical id as the identity for
 * equals and hashCode, so handlers can serve as keys in the sets and tables built here. The nested
 * AdkLazyLoader holds the second identifier, the dotted object id. It fetches that id and an
 * opened DomainObject only when first needed, so MQL reads go by physical id while API calls such
 * as promote, clone or setAttributeValue go through the cached DomainObject. Static methods query
 * many objects in one round trip and build handlers with both ids already known, avoiding the
 * per-object query that the single-identifier constructors issue. Creation, clone and revision
 * methods return a fresh handler over the resulting object, and database failures are rethrown as
 * VPLMIntegException.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationEnvVariable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.CloneParameters;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Visuals;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * VPLM Business object representation
 */
public final class VPLMBusObject extends VPLMBusEntity {

   /**
    * Identity of the handler, assigned once by each constructor and never refreshed. Two handlers
    * with the same physical id are equal even when only one of them has already resolved its
    * dotted object id.
    */
   private final String physicalid;
   /**
    * Lazily filled source of the dotted object id and of the opened DomainObject. Each API-level
    * operation in this class goes through it, so its first use on a handler may cost a database
    * query.
    */
   private final AdkLazyLoader adkLoader;

   /**
    * Compares physical ids only, accepting four kinds of operand. A String is taken as a physical
    * id and another handler is compared directly. A BusinessObject has its object id converted
    * with one MQL query, and a PLMxEntityDef is mapped through the EasyVpm API. A failed lookup
    * yields false rather than an exception, and any other type is unequal.
    */
   @Override
   public boolean equals(final Object other) {
      if (other == this)
         return true;

      if (other == null)
         return false;

      if (other instanceof String) {
         return this.physicalid.equals(other);
      }

      if (other instanceof VPLMBusObject) {
         final VPLMBusObject compared = (VPLMBusObject) other;
         return this.physicalid.equals(compared.getIdPhysical());
      }

      if (other instanceof BusinessObject) {
         BusinessObject otherBo = (BusinessObject) other;
         try {
            // Each comparison with a BusinessObject issues one MQL print to turn its object id
            // into a physical id, so this branch always costs a database round trip.
            final String otherphysical = getPhysicalIdFromAdkId(otherBo.getObjectId());
            return this.physicalid.equals(otherphysical);
         } catch (final VPLMIntegException e) {
            return false;
         }
      }

      if (other instanceof PLMxEntityDef) {
         try {
            // The VPM entity is resolved under this handler's context, and an API failure is
            // treated as a mismatch.
            final String otherphysical = VPLMBusEntity.getApiForEasyVpm().getEnoviaPhysicalIdFromVpmEntity(this.context, (PLMxEntityDef) other);
            return this.physicalid.equals(otherphysical);
         } catch (final VPLMIntegException e) {
            return false;
         }
      }

      return false;
   }

   /**
    * Hashes the same field that equals compares, which lets getSelectablesValue and
    * getRelatedObjects find handlers again by physical id in hash tables.
    */
   @Override
   public int hashCode() {
      return physicalid.hashCode();
   }

   /**
    * Issues one bulk select for name, revision and current state and joins them with '|', for
    * example "P-100|A|IN_WORK". If no row comes back for this object, the map lookup yields null
    * and the resulting exception is swallowed. The physical id is then printed instead.
    */
   @Override
   public String toString() {
      // The field is final but is still null before a constructor has assigned it.
      if (null == physicalid) {
        return "Handler under construction...";
      }
      try {
         final List<String> listFlds = Arrays.asList("name", "revision", "current");
         final Map<String, String> m = getSelectablesValue(listFlds);
         // Every row built by getSelectablesValue has one entry per requested selectable, so a
         // size of 3 means the query returned this object's row.
         if (m.size() == 3)
           return m.get("name") + '|' + m.get("revision") + '|' + m.get("current");
      } catch (final Exception e) {
        // Nothing to do
      }
      return this.physicalid;
   }

   /**
    * Prints the object's history through MQL, addressed by physical id. A database error falls
    * back to the loader's default Object text. Any other exception is returned as its own text
    * instead of being thrown.
    */
   @Override
   public String toStringHistory() {
      String out = "";
      try {
         if (null == this.adkLoader || null == this.physicalid) {
            return "Instance under construction...";
         } else {
            try {
               out = MqlUtil.mqlCommand(this.context, "print bus $1 select $2;", new String[] { getIdPhysical(), "history" });
            } catch (final MatrixException e) {
               out = this.adkLoader.toString();
            }
         }
      } catch (final Exception e) {
         out = e.toString();
      }
      return out;
   }

   /**
    * Holds a single id that starts as whatever the handler was built from, a physical id or a
    * dotted object id. After the first identifier query it is overwritten with the dotted object
    * id. The opened DomainObject is cached after first use and reused by later calls, whatever
    * context they pass.
    */
   private static class AdkLazyLoader {
      private String id;
      private DomainObject adkObj = null;

      AdkLazyLoader(final String id) {
         // Rejects null, empty and any id containing a space or a comma before storing it; no
         // database access happens in this constructor.
         if (null == id || id.isEmpty())
            throw new IllegalArgumentException("Cannot get handler over business object as input identifier id is null or empty.");
         else if (id.contains(" ") || id.contains(",")) 
            throw new IllegalArgumentException("Cannot get handler over business object as input identifier is invalid (" + id + ").");
         this.id = id;
      }
      
      /**
       * Builds a new DomainObject from the current id on every call instead of reusing the cached
       * one, so the answer reflects the database at call time. Any failure, including a malformed
       * id, is wrapped in VPLMIntegException.
       */
      @SuppressWarnings("deprecation")
      boolean isExists(final Context context) throws VPLMIntegException {
         try {
            return new DomainObject(this.id).exists(context);
         } catch (final Exception e) {
            throw new VPLMIntegException(e);
         }
      }

      /**
       * The code treats an id containing a dot as the dotted object id, and any other id as a
       * physical id that still has to be resolved.
       */
      boolean isAdkIdLoaded() {
         return this.id.contains(".");
      }

      /**
       * Queries only while the stored id lacks a dot. Once the reply has been stored, later calls
       * return it directly.
       */
      String getAdkId(final Context context) throws VPLMIntegException {
         if (!isAdkIdLoaded()) {
            loadAdkIdentifier(context);
         }
         return this.id;
      }

      /**
       * Opens the object on the first call and returns the same instance afterwards. Changes made
       * through it by one method stay visible to later methods on this handler.
       */
      DomainObject getAdkObject(final Context context) throws VPLMIntegException {
         if (null == this.adkObj) {
            loadAdkObject(context);
         }
         return this.adkObj;
      }
      
      /**
       * Fetches the dotted object id and the requested value in one MQL print, so a handler still
       * holding a physical id learns its object id as a side effect. With dump "|", a reply
       * "a.b|v1|v2" sets id to "a.b" and returns "v1|v2". The value is everything after the first
       * separator, which keeps multi-valued results whole. An empty selectable name returns ""
       * without a query.
       */
      String getSelectableValue(final Context context, final String selectableName) throws VPLMIntegException {
         String value = "";
         if (null == selectableName || selectableName.isEmpty())
            return value;
         if ("id".equals(selectableName)) {
            // Accelerate command for id selectable
            loadAdkIdentifier(context);
            return this.id;
         }
         try {
            // "id" is selected before the requested selectable, so the first field of the split
            // reply is always the object id, whatever the selectable returns.
            final String reply = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4;", new String[] { this.id, "id", selectableName, "|" });
            // An empty reply means the object was not found. MatrixException is thrown here so the
            // catch below wraps it like any other database error.
            if (null==reply || reply.isEmpty()) 
               throw new MatrixException("Unable to query object id of the business object '" + this.id + "'.");
            final String[] splitted = reply.split("\\|");
            this.id = splitted[0]; // "id" is the first selected
            // A reply without a separator carries only the id, meaning the selectable produced no
            // value, so "" is returned.
            if (splitted.length>1) {
               value = reply.substring(this.id.length() + 1);
            } else {
               value = "";
            }
         } catch (final MatrixException e) {
            throw new VPLMIntegException(e);
         }
         return value;
      }

      private void loadAdkIdentifier(final Context context) throws VPLMIntegException {
         try {
            // Line breaks and surrounding blanks are stripped from the reply. An empty result ends
            // in VPLMIntegException and leaves the stored id unchanged.
            final String reply = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3;", new String[] { this.id, "id", "|" });
            final String adkid = reply.replace("\n", "").trim();
            if (adkid.isEmpty())
               throw new MatrixException("Unable to query object id of the business object '" + this.id + "'.");
            this.id = adkid;
         } catch (final MatrixException e) {
            throw new VPLMIntegException(e);
         }
      }

      private void loadAdkObject(final Context context) throws VPLMIntegException {
         // The dotted object id is resolved first, so the DomainObject is built from it rather
         // than from a physical id, then opened under the context of this call.
         try {
            final String adkid = getAdkId(context);
            this.adkObj = new DomainObject(adkid);
            this.adkObj.open(context);
         } catch (final Exception e) {
            throw new VPLMIntegException(e);
         }
      }

   }

   /**
    * Accepts either form of identifier. A dotted id costs one query to find the physical id. Any
    * other value is stored as the physical id without checking that such an object exists. The
    * loader's own checks additionally reject spaces and commas.
    */
   public VPLMBusObject(final Context inCtx, final String inRef) throws VPLMIntegException {
      super(inCtx, Keyword.Object);
      if (null == inRef || inRef.isEmpty()) 
         throw new IllegalArgumentException("Cannot get handler over business object as input identifier id is null or empty.");
      this.adkLoader = new AdkLazyLoader(inRef);
      // A dotted value is an object id and is converted through getPhysicalIdFromAdkId; otherwise
      // inRef itself is the physical id.
      this.physicalid = inRef.contains(".") ? getPhysicalIdFromAdkId(inRef) : inRef;
   }
   
   public VPLMBusObject(final Context inCtx, final String inRef, final String adkId) {
      // Stores both identifiers without any database access, which is why the bulk queries, the
      // revision navigators and getRelatedObjects use this constructor once they have fetched
      // physicalid and id together. The adkId checks here match those that the loader applies
      // right after.
      super(inCtx, Keyword.Object);
      if (null == inRef || inRef.isEmpty())
         throw new IllegalArgumentException("Cannot get handler over business object as input physical id is null or empty.");
      else if (null == adkId || adkId.isEmpty()) 
         throw new IllegalArgumentException("Cannot get handler over business object as input object id is null or empty.");
      else if (adkId.contains(" ") || adkId.contains(",")) 
         throw new IllegalArgumentException("Cannot get handler as input identifier is invalid (" + adkId + ").");
      this.adkLoader = new AdkLazyLoader(adkId);
      this.physicalid = inRef;
   }
   
   // Constructor from an ADK object
   public VPLMBusObject(final Context inCtx, final BusinessObject inObj) throws VPLMIntegException {
      super(inCtx, Keyword.Object);
      if (null==inObj) {
         throw new IllegalArgumentException("Cannot get handler over business object as input ADK handler is null.");
      }

      // The object id is read from the given handle, and one MQL print then derives the physical
      // id from it.
      final String adkid = inObj.getObjectId();
      this.adkLoader = new AdkLazyLoader(adkid);
      this.physicalid = getPhysicalIdFromAdkId(adkid);
   }
   
   // Constructor from an VPM Entity
   public VPLMBusObject(final Context inCtx, final PLMxEntityDef inDef) throws VPLMIntegException {
      super(inCtx, Keyword.Object);
      if (null==inDef) {
         throw new IllegalArgumentException("Cannot get handler over business object as input VPM entity is null.");
      }

      // Only the physical id is known after the API call. The loader is seeded with it, so the
      // dotted object id is fetched lazily on first need.
      this.physicalid = VPLMBusEntity.getApiForEasyVpm().getEnoviaPhysicalIdFromVpmEntity(inCtx, inDef);
      this.adkLoader = new AdkLazyLoader(this.physicalid);
   }
   
   // Constructor from business triplet 
   public VPLMBusObject(final Context inCtx, final String type, final String name, final String revision, final String vault) throws VPLMIntegException {
      super(inCtx, Keyword.Object);
      if (null == type || type.isEmpty())
         throw new IllegalArgumentException("Cannot get handler over business object as input type is null or empty.");
      if (null == name || name.isEmpty())
         throw new IllegalArgumentException("Cannot get handler over business object as input name is null or empty.");

      // Opens the object by type, name, revision and vault, then converts its object id to a
      // physical id with one more query. Revision and vault are passed through as given, without
      // the null checks applied to type and name.
      try {
         final BusinessObject adkBo = new BusinessObject(type, name, revision, vault);
         adkBo.open(inCtx);
         final String adkid = adkBo.getObjectId();
         this.adkLoader = new AdkLazyLoader(adkid);
         this.physicalid = getPhysicalIdFromAdkId(adkid);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * Applies the API change to the cached DomainObject and commits it with update. The returned
    * object is wrapped in a new handler, which issues one more query for its physical id. This
    * handler keeps its old ids.
    */
   public VPLMBusObject change(final String targetType, final String targetName, final String targetRevision, final String targetVault, final String targetPolicy) throws VPLMIntegException {
      BusinessObject targetBo;
      try {
         targetBo = this.adkLoader.getAdkObject(this.context).change(this.context, targetType, targetName, targetRevision, targetVault, targetPolicy);
         targetBo.update(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
      return new VPLMBusObject(this.context, targetBo);
   }


   /**
    * @deprecated Same as {@link #getObjectsByIds(Context, Collection)}
    */ 
   @Deprecated
   public static Map<String, VPLMBusObject> findObjects(final Context context, final Collection<String> idsList) throws VPLMIntegException {
      return getObjectsByIds(context, idsList);
   }

   /**
    * Query business objects from an ids list
    * 
    * @param context
    *           the usual
    * @param idsList
    *           Physical ids and/or business identification (ie Type.Name.Revis)
    * @return the handlers keyed by input id
    * @throws VPLMIntegException
    */
   public static Map<String, VPLMBusObject> getObjectsByIds(final Context context, final Collection<String> idsList) throws VPLMIntegException {
      // Null or empty input returns an empty map without touching the database.
      if (null==idsList || idsList.isEmpty()) {
         return new HashMap<>(0);
      }
      // Get physical ids
      final String[] boids = new String[idsList.size()];
      BusinessObjectWithSelectList selectResult;
      try {
         // One bulk select fetches physicalid and id for all inputs at once, so the cost does not
         // grow into one round trip per id.
         final StringList selects = new StringList(new String[] { "physicalid", "id" });
         selectResult = BusinessObject.getSelectBusinessObjectData(context, idsList.toArray(boids), selects);
      } catch (final MatrixException e1) {
         throw new VPLMIntegException(e1);
      }
      final Map<String, VPLMBusObject> resultFromPhysical = new HashMap<>(boids.length);
      final Map<String, VPLMBusObject> resultFromBusiness = new HashMap<>(boids.length);
      // Each returned row yields one handler built with both ids. The handler is indexed both by
      // physical id and by object id, so either kind of input can find it.
      for (final Object bo : selectResult) {
         final BusinessObjectWithSelect boWs = (BusinessObjectWithSelect) bo;
         final String p = (String) boWs.getSelectData("physicalid");
         final String id = (String) boWs.getSelectData("id");
         final VPLMBusObject h = new VPLMBusObject(context, p , id);
         resultFromPhysical.put(p, h);
         resultFromBusiness.put(id, h);
      }

      // Build lookup table from input ids list to corresponding handlers
      // Ids list may contains physical id(s), business identification(s) or a mix of both
      final Map<String, VPLMBusObject> lookup = new HashMap<>(boids.length);
      // The physical id is tried first. An input equal to neither a returned physical id nor a
      // returned object id maps to null. Repeated inputs collapse into one entry, since the result
      // is keyed by input string.
      for (final String id : idsList) {
         final VPLMBusObject h = resultFromPhysical.get(id);
         if (h != null) {
            lookup.put(id, h);
         } else {
            lookup.put(id, resultFromBusiness.get(id));            
         }
      }
      return lookup;
   }
   
   /**
    * Query business objects corresponding to filtering criteria
    * 
    * @param context
    *           the usual
    * @param type
    *           The type pattern
    * @param name
    *           The name pattern
    * @param revision
    *           The revision pattern
    * @param vault
    *           The vault pattern
    * @param whereExpr
    *           The filtering expression
    * @param expandType
    *           True for subtype expansion (see class Query for use details)
    * @return the set of objects corresponding to those filtering criteria
    * @throws VPLMIntegException
    */
   public static Set<VPLMBusObject> findObjects(final Context context, final String type, final String name, final String revision, final String vault, final String whereExpr, final boolean expandType) throws VPLMIntegException {
      try {
         // Null or empty patterns become the wildcard, and the owner is always the wildcard. For
         // type "Part" with empty name and null revision, the query covers type Part with any name
         // and any revision.
         Query query = new Query();
         query.setBusinessObjectType((null!=type && !type.isEmpty()) ? type : Pattern.getWildPattern());
         query.setBusinessObjectName((null!=name && !name.isEmpty()) ? name : Pattern.getWildPattern());
         query.setBusinessObjectRevision((null!=revision && !revision.isEmpty()) ? revision : Pattern.getWildPattern());
         query.setOwnerPattern(Pattern.getWildPattern());
         final String qryVault = VPLMIntegrationEnvVariable.getCustomVaultsForQuery(context);
         // The vault falls back first to the custom query vaults of the environment and then to
         // the wildcard, but only when the caller gave none.
         final String vaultStr = null==qryVault ? Pattern.getWildPattern() : qryVault;
         query.setVaultPattern((null!=vault && !vault.isEmpty()) ? vault : vaultStr);
         query.setWhereExpression((null!=whereExpr && !whereExpr.isEmpty()) ? whereExpr : "");
         query.setExpandType(expandType);
         
         // Selecting both id and physicalid lets every row make a fully-known handler without a
         // further query, and the set removes duplicates by physical id.
         StringList selects = new StringList(new String[] { "id", "physicalid" });
         QueryIterator qit = query.getIterator(context, selects, (short) 0);
         Set<VPLMBusObject> set = new HashSet<>();
         try {
            while (qit.hasNext()) {
               BusinessObjectWithSelect bosel = qit.next();
               final String id = (String) bosel.getSelectData("id");
               final String physical = (String) bosel.getSelectData("physicalid");
               set.add(new VPLMBusObject(context, physical, id));
            }
         } finally {
            qit.close();
            query.close(context);
         }
         return set;
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * Create a business object
    * 
    * @param context
    *           the usual
    * @param policy
    *           The policy created object must use
    * @param type
    *           The object type
    * @return A handler over the created object
    * @throws VPLMIntegException
    */
   public static VPLMBusObject createNew(final Context context, final String policy, final String type, final String revision, final String vault) throws VPLMIntegException {
      try {
         // Type and policy are converted to their admin names through their aliases for autoName,
         // while the Policy object is opened under the name the caller passed. An unset first
         // state becomes "", and a missing vault falls back to the vault of the context.
         final String admType = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
         final String admPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
         // Get first in sequence of the policy
         final Policy policyObj = new Policy(policy);
         policyObj.open(context);
         String firstState = policyObj.getFirstInSequence(context);
         if (null == firstState) {
            firstState = "";
         }
         final String realVault = (null!=vault && !vault.isEmpty()) ? vault : context.getVault().getName();
         // The caller's revision is passed as autoName's series argument and the policy's first
         // state as its revision argument. The returned string becomes the handler's identifier,
         // and a physical id is queried for it only if it contains a dot.
         final String name = autoName(context, admType, revision, admPolicy, realVault, firstState, false, true);
         return new VPLMBusObject(context, name);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * Create a business object or even revise one
    * 
    * @param context
    *           the usual
    * @param policy
    *           The policy created object must use
    * @param type
    *           The object type
    * @param name
    *           The object name
    * @param revision
    *           The object revision
    * @param vault
    *           The vault that will contain the object
    * @param firstState
    *           The first in sequence, or null to read it from the policy
    * @param overrideNameWithAuto
    *           Autoname flag
    * @return A handler over the created object
    * @throws VPLMIntegException
    */
   public static VPLMBusObject createNew(final Context context, final String policy, final String type, final String name, final String revision, final String vault, final String firstState, final boolean overrideNameWithAuto) throws VPLMIntegException {
      try {
         // Get first in sequence of policy if not provided
         String realState = firstState;
         if (null == realState) {
            final Policy policyObj = new Policy(policy);
            policyObj.open(context);
            realState = policyObj.getFirstInSequence(context);
            if (null == realState) {
               realState = "";
            }
         }
         final String admType = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
         final String admPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
         final String realVault = (null!=vault && !vault.isEmpty()) ? vault : context.getVault().getName();
         // With the flag set, the name argument is ignored and the handler is built from what
         // autoName returns. Otherwise the BusinessObject is created directly under the policy
         // name the caller gave, not its alias.
         if (overrideNameWithAuto) {
            final String adkName = autoName(context, admType, revision, admPolicy, realVault, realState, false, true);
            return new VPLMBusObject(context, adkName);
         }
         final BusinessObject adkBo = new BusinessObject(type, name, realState, realVault);
         adkBo.create(context, policy);
         return new VPLMBusObject(context, adkBo);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * Create a new business object
    * 
    * @param context
    *           the usual
    * @param policy
    *           The policy created object must use
    * @param type
    *           The object type
    * @param name
    *           The object name, or null for an automatic name
    * @param firstState
    *           The first in sequence, or null to read it from the policy
    * @param vault
    *           The vault that will contain the object
    * @return the handler on the created object
    * @throws VPLMIntegException
    */
   public static VPLMBusObject createNew(final Context context, final String policy, final String type, final String name, final String firstState, final String vault) throws VPLMIntegException {
      try {
         // A null name selects autoName with a null series. A non-null name, even an empty one,
         // leads to a direct create with the given policy.
         String realState = firstState;
         if (null == realState) {
            final Policy policyObj = new Policy(policy);
            policyObj.open(context);
            realState = policyObj.getFirstInSequence(context);
            if (null == realState) {
               realState = "";
            }
         }
         final String realVault = (null!=vault && !vault.isEmpty()) ? vault : context.getVault().getName();
         if (null != name) {
            final BusinessObject adkBo = new BusinessObject(type, name, realState, realVault);
            adkBo.create(context, policy);
            return new VPLMBusObject(context, adkBo);
         } else {
            final String adkName = autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", type, true), null, FrameworkUtil.getAliasForAdmin(context, "policy", policy, true), realVault, realState, false, true);
            return new VPLMBusObject(context, adkName);
         }
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }
   
   /**
    * Create a business object with the full ADK creation parameters
    */
   public static VPLMBusObject createNew(final Context context, final String policy, final String type, final String name, final String revision, final String busType, final String vault, Visuals visualInfo, AttributeList partAttrs,
         String description, String owner, String partOrganization, String partProject, String folder, String format, int objmajorrev, int objminorrev, BusinessInterfaceList busInterfaces) throws VPLMIntegException {
      // All four checks run before any database call, so a bad argument fails with
      // IllegalArgumentException and nothing is created. The object itself is created with
      // busType.
      if (null==type || type.isEmpty()) {
         throw new IllegalArgumentException("Cannot get handler over business object as input type is null or empty.");
      }
      if (null==name || name.isEmpty()) {
         throw new IllegalArgumentException("Cannot get handler over business object as input name is null or empty.");
      }
      if (null==revision || revision.isEmpty()) {
         throw new IllegalArgumentException("Cannot get handler over business object as input revision is null or empty.");
      }
      if (null==vault || vault.isEmpty()) {
         throw new IllegalArgumentException("Cannot get handler over business object as input vault is null or empty.");
      }

      BusinessObject adkBo = null;
      try {
         adkBo = new BusinessObject(busType, name, revision, vault);
         adkBo.create(context, policy, visualInfo, partAttrs, description, owner, partOrganization, partProject, folder, format, objmajorrev, objminorrev, busInterfaces);
         return new VPLMBusObject(context, adkBo);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }
   
   /**
    * Duplicate a business object
    * 
    * @param name
    *           The object name
    * @param firstState
    *           The first in sequence, or null to read it from the policy
    * @param vault
    *           The vault that will contain the object
    * @param keepConnections
    *           Boolean to keep or not the connections
    * @return A handler over the created object
    * @throws VPLMIntegException
    */
   public VPLMBusObject createClone(final String name, final String firstState, final String vault, final boolean keepConnections) throws VPLMIntegException {
      try {
         // Get first in sequence of policy if not provided
         String realState = firstState;
         if (null == realState) {
            final Policy policyObj = this.adkLoader.getAdkObject(this.context).getPolicy(this.context);
            policyObj.open(this.context);
            realState = policyObj.getFirstInSequence(this.context);
            if (null == realState) {
               realState = "";
            }
         }
         final String realVault = (null!=vault && !vault.isEmpty()) ? vault : this.context.getVault().getName();
         // The clone is made from the cached DomainObject with no visuals, into the given vault or
         // the vault of the context. keepConnections decides whether connections are copied to the
         // copy.
         final BusinessObject adkCopy = this.adkLoader.getAdkObject(this.context).clone(this.context, null, name, realState, realVault, keepConnections);
         return new VPLMBusObject(this.context, adkCopy);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }
   
   /**
    * Revise, clone and copy objects
    * 
    * @param visualInfo
    *           Parameters image copy
    * @param inputData
    *           CloneParemeter 
    * @return A handler over the copy
    * @throws VPLMIntegException
    */

   public VPLMBusObject createClone(final Visuals visualInfo, final CloneParameters inputData) throws VPLMIntegException {
      try {
         // All clone options come from inputData. The copy is wrapped in a new handler after one
         // physical-id query.
         final BusinessObject adkCopy = this.adkLoader.getAdkObject(this.context).clone(this.context, visualInfo, inputData);
         return new VPLMBusObject(this.context, adkCopy);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public VPLMBusObject createRevision(boolean keepConnections) throws VPLMIntegException {
      try {
         // The revision is made from the cached DomainObject and committed with update before it
         // is wrapped; keepConnections is passed straight through.
         final BusinessObject adkCopy = this.adkLoader.getAdkObject(this.context).reviseObject(this.context, keepConnections);
         adkCopy.update(this.context);
         return new VPLMBusObject(this.context, adkCopy);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }
   
   /**
    * Check access rights for accessMask
    * 
    * @param accessMask
    *           The access rights
    * @return Does the object can be accessed in mode
    * @throws VPLMIntegException
    */

   public boolean checkAccess(final short accessMask) throws VPLMIntegException  {
      try {
         // The access test runs on the cached DomainObject, opening it first if this handler has
         // not yet done so.
         return this.adkLoader.getAdkObject(this.context).checkAccess(this.context, accessMask);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }



   public VPLMBusObject createObjRevision(Context context) throws VPLMIntegException {

      try {
         // All three calls use the context passed in rather than the handler's own, though the
         // loader hands back whatever DomainObject it already opened. The next sequence value
         // becomes the new revision, in the same vault as this object, and update commits it.
         final String nextSequence = this.adkLoader.getAdkObject(context).getNextSequence(context);
         final String vault = this.adkLoader.getAdkObject(context).getVault();
         final BusinessObject rev = this.adkLoader.getAdkObject(context).revise(context, nextSequence, vault );
         rev.update(context);
         return new VPLMBusObject(context, rev);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   
   /**
    * State check that object still exists
    * @return true if the object exists
    * @throws VPLMIntegException
    */
   public boolean exists() throws VPLMIntegException {
      // Works whether the loader currently holds a physical id or a dotted object id, since it
      // builds its own DomainObject from that id.
      return this.adkLoader.isExists(this.context);
   }

   @Override
   public void delete() throws VPLMIntegException {
      try {
         // Deletes by physical id through MQL. The handler and any cached DomainObject remain in
         // memory afterwards.
         final String idPhysical = this.getIdPhysical();
         MqlUtil.mqlCommand(this.context, "delete bus $1;", new String[] { idPhysical });
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public Set<String> getInterfaces() throws VPLMIntegException {
      String interfaces = "";
      try {
         // All interfaces are read in one print with "|" as separator: "IfaceA|IfaceB" gives a
         // two-element set. Line breaks are dropped first, and an empty reply gives an empty set.
         interfaces = MqlUtil.mqlCommand(this.context, "print bus $1 select $2 dump $3;", new String[] { this.getIdPhysical(), "interface", "|" });
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
      interfaces = interfaces.replace("\n", "");
      if (interfaces.isEmpty()) {
         return new HashSet<>(0);
      }
      return new HashSet<>(Arrays.asList(interfaces.split("\\|")));
   }

   @Override
   public boolean matchWith(String expression) throws VPLMIntegException {
      boolean output = false;
      try {
         // A null or empty expression matches everything. Otherwise the database evaluates it on
         // this object, and the reply without line breaks is parsed by Boolean.parseBoolean, so
         // only "true" in any letter case counts as a match.
         if (null == expression || expression.isEmpty()) {
            output = true;
         } else {
            final String rawOut = MqlUtil.mqlCommand(this.context, "eval expr $1 on bus $2;", new String[] { expression, this.getIdPhysical() });
            output = Boolean.parseBoolean(rawOut.replace("\n", ""));
         }
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
      return output;
   }

   @Override
   public boolean matchWithTypes(String type) throws VPLMIntegException {
      // Unlike matchWith, an empty type never matches. For type "Part" the evaluated expression
      // becomes "type.kindof[Part]".
      return (null == type || type.isEmpty()) ? false : this.matchWith("type.kindof[" + type + "]");
   }

   @Override
   public boolean matchWithInterfaces(String iface) throws VPLMIntegException {
      // Same rule applied to interfaces: an empty name never matches, and "X" becomes
      // "interface.kindof[X]".
      return (null == iface || iface.isEmpty()) ? false : this.matchWith("interface.kindof[" + iface + "]");
   }

   @Override
   public void addInterface(String iface) throws VPLMIntegException {
      try {
         // Null or empty names are ignored without error; otherwise the interface is added through
         // MQL by physical id.
         if (null != iface && !iface.isEmpty()) {
            MqlUtil.mqlCommand(this.context, "mod bus $1 add interface $2;", new String[] { this.getIdPhysical(), iface });
         }
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void removeInterface(String iface) throws VPLMIntegException {
      try {
         // Null or empty names are ignored without error; otherwise the interface is removed
         // through MQL by physical id.
         if (null != iface && !iface.isEmpty()) {
            MqlUtil.mqlCommand(this.context, "mod bus $1 remove interface $2;", new String[] { this.getIdPhysical(), iface });
         }
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * Create a link between 2 business objects
    * 
    * @param relType
    *           The relation type name
    * @param fromRelSide
    *           True if the current bus is the parent side
    * @param iOtherObj
    *           the other side object
    * @return A handler over the created relation
    * @throws VPLMIntegException
    */
   public Relationship connect(final String relType, final boolean fromRelSide, final VPLMBusObject iOtherObj) throws VPLMIntegException {
      try {
         // The relationship type is addressed by name, and the other side by its dotted object id,
         // which may cost that handler one query. The connection is created by this object's
         // cached DomainObject, with fromRelSide passed straight to the API.
         final RelationshipType rt = new RelationshipType(relType);
         final BusinessObject boOtherSide = new BusinessObject(iOtherObj.getIdForADK());
         return this.adkLoader.getAdkObject(this.context).connect(this.context, rt, fromRelSide, boOtherSide);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * @return the policy of the object
    * @throws VPLMIntegException
    */
   public Policy getPolicy() throws VPLMIntegException {
      try {
         // Returns the policy held by the cached DomainObject, opening it first if needed.
         return this.adkLoader.getAdkObject(this.context).getPolicy(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public String getNextMajorSequence() throws VPLMIntegException {
      try {
         // Asks the cached DomainObject for the next major sequence without creating anything.
         return this.adkLoader.getAdkObject(this.context).getNextMajorSequence(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * @return the current state of the object
    * @throws VPLMIntegException
    */
   public String getStateCurrentValue() throws VPLMIntegException {
      // Goes through getSelectableValue, so the first call on a handler that holds only a physical
      // id also caches its object id.
      return this.getSelectableValue("current");
   }

   public void addAsMajorRevision(final String newId, final int revisionSequence) throws VPLMIntegException {
      // Intentionally does nothing
   }

   public String getRevision() throws VPLMIntegException {
      // Read from the cached DomainObject opened on first use, not through a selectable query.
      return this.adkLoader.getAdkObject(this.context).getRevision();
   }

   public void promote() throws VPLMIntegException {
      try {
         // Promotes through the cached DomainObject; unlike setStateCurrentValue, no update call
         // follows.
         this.adkLoader.getAdkObject(this.context).promote(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public void setStateCurrentValue(String state) throws VPLMIntegException {
      try {
         // setState and update act on the same instance, because the loader returns it from its
         // cache on the second call.
         this.adkLoader.getAdkObject(this.context).setState(this.context, state);
         this.adkLoader.getAdkObject(this.context).update(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public void addAsMinorRevision(final String newId, final int revisionSequence) throws VPLMIntegException {
      try {
         // Passes the new id and sequence number to the API unchanged.
         this.adkLoader.getAdkObject(this.context).addAsMinorRevision(this.context, newId, revisionSequence);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * @return the first revision, or null if none
    * @throws VPLMIntegException
    */
   public VPLMBusObject getRevisionFirstObject() throws VPLMIntegException {
      // The first revision's physical id and object id come back in one bulk select, so the
      // returned handler needs no further query. A missing value arrives as "" and yields null.
      final List<String> kws = Arrays.asList("first.physicalid", "first.id");
      final Map<String, String> output = this.getSelectablesValue(kws);
      final String physical = output.get("first.physicalid");
      final String id = output.get("first.id");
      if (null != physical && !physical.isEmpty()) {
         return new VPLMBusObject(this.context, physical, id);
      }
      return null;
   }
   
   /**
    * @return the previous revision, or null if none
    * @throws VPLMIntegException
    */
   public VPLMBusObject getRevisionPreviousObject() throws VPLMIntegException {
      // Same one-query pattern as getRevisionFirstObject, using the previous.* selectables.
      final List<String> kws = Arrays.asList("previous.physicalid", "previous.id");
      final Map<String, String> output = this.getSelectablesValue(kws);
      final String physical = output.get("previous.physicalid");
      final String id = output.get("previous.id");
      if (null != physical && !physical.isEmpty()) {
         return new VPLMBusObject(this.context, physical, id);
      }
      return null;
   }
   
   /**
    * @return the next revision, or null if none
    * @throws VPLMIntegException
    */
   public VPLMBusObject getRevisionNextObject() throws VPLMIntegException {
      // Same one-query pattern as getRevisionFirstObject, using the next.* selectables.
      final List<String> kws = Arrays.asList("next.physicalid", "next.id");
      final Map<String, String> output = this.getSelectablesValue(kws);
      final String physical = output.get("next.physicalid");
      final String id = output.get("next.id");
      if (null != physical && !physical.isEmpty()) {
         return new VPLMBusObject(this.context, physical, id);
      }
      return null;
   }
   
   /**
    * @return the last revision, or null if none
    * @throws VPLMIntegException
    */
   public VPLMBusObject getRevisionLastObject() throws VPLMIntegException {
      // Same one-query pattern as getRevisionFirstObject, using the last.* selectables.
      final List<String> kws = Arrays.asList("last.physicalid", "last.id");
      final Map<String, String> output = this.getSelectablesValue(kws);
      final String physical = output.get("last.physicalid");
      final String id = output.get("last.id");
      if (null != physical && !physical.isEmpty()) {
         return new VPLMBusObject(this.context, physical, id);
      }
      return null;
   }
   
   @Override
   public String getIdPhysical() {
      return this.physicalid;
   }

   @Override
   public String getIdForADK() throws VPLMIntegException {
      // The first call may query the database; afterwards the dotted object id is served from the
      // loader.
      return this.adkLoader.getAdkId(this.context);
   }

   @Override
   public String getIdForVPM(final PLMCoreModelerSession plmCoreSession) throws VPLMIntegException {
      // Asks the EasyVpm API about a one-element list holding this handler and returns the first
      // value of the map it gets back.
      return VPLMBusEntity.getApiForEasyVpm().getVpmIdsFromEnoviaObjects(this.context, plmCoreSession, Arrays.asList(this)).values().iterator().next();
   }

   @Override
   public DomainObject getHandlerForADK() throws VPLMIntegException {
      return this.adkLoader.getAdkObject(this.context);
   }

   @Override
   public final PLMxEntityDef getHandlerForVPM(final PLMCoreModelerSession plmCoreSession) throws VPLMIntegException {
      // Same one-element lookup as getIdForVPM, but through getHandlersForVPM, and it returns null
      // when the map holds no entity.
      PLMxEntityDef out = null;
      final Collection<PLMxEntityDef> entities = getHandlersForVPM(this.context, plmCoreSession, Arrays.asList(this)).values();
      if (null != entities && !entities.isEmpty()) {
         out = entities.iterator().next();
      }
      return out;
   }

   /**
    * Return the VPM entities definition corresponding to AOT objects
    * @param context The usual
    * @param plmCoreSession The usual
    * @param aots The AOT objects
    * @return The definition on VPM side
    * @throws VPLMIntegException
    */
   static public Map<VPLMBusObject, PLMxEntityDef> getHandlersForVPM(final Context context, final PLMCoreModelerSession plmCoreSession, final Collection<VPLMBusObject> aots)
         throws VPLMIntegException {
      return VPLMBusEntity.getApiForEasyVpm().getVpmEntitiesFromEnoviaObjects(context, plmCoreSession, aots);
   }

   @Override
   public String getBasicTypeName() throws VPLMIntegException {
      return this.adkLoader.getAdkObject(this.context).getTypeName();
   }

   public void setBasicType(final String type, final String pol) throws VPLMIntegException {
      // A null policy keeps the current one, read with one select. Type and policy are then
      // changed together in a single MQL modify by physical id.
      final String pol2use = null == pol ? getSelectableValue("policy") : pol;
      try {
         MqlUtil.mqlCommand(this.context, "modify business $1 type $2 policy $3;", new String[] { this.getIdPhysical(), type, pol2use });
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public void setBasicName(final String name) throws VPLMIntegException {
      try {
         // Renames through the cached DomainObject and commits with update on the same instance.
         this.adkLoader.getAdkObject(this.context).setName(this.context, name);
         this.adkLoader.getAdkObject(this.context).update(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public void setBasicDescription(final String description) throws VPLMIntegException {
      try {
         // Sets the description on the cached DomainObject and commits with update on the same
         // instance.
         this.adkLoader.getAdkObject(this.context).setDescription(this.context, description);
         this.adkLoader.getAdkObject(this.context).update(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setBasicCreationDate(final Date creationDate) throws VPLMIntegException {
      try {
         // The date is formatted by the inherited getSelectableValueAsString and written into the
         // originated field with one MQL modify by physical id.
         final String dtStr = getSelectableValueAsString(this.context, creationDate);
         MqlUtil.mqlCommand(this.context, "modify business $1 originated $2;", new String[] { this.getIdPhysical(), dtStr });
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setBasicModificationDate(final Date modificationDate) throws VPLMIntegException {
      try {
         // Same formatting as setBasicCreationDate, written into the modified field.
         final String dtStr = getSelectableValueAsString(this.context, modificationDate);
         MqlUtil.mqlCommand(this.context, "modify business $1 modified $2;", new String[] { this.getIdPhysical(), dtStr });
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setBasicOwnerName(final String owner) throws VPLMIntegException {
      // Owner, organization and project are each written with one MQL modify by physical id,
      // passing the value as given.
      try {
         MqlUtil.mqlCommand(this.context, "modify business $1 owner $2;", new String[] { this.getIdPhysical(), owner });
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setBasicOrganizationName(final String orga) throws VPLMIntegException {
      try {
         MqlUtil.mqlCommand(this.context, "modify business $1 organization $2;", new String[] { this.getIdPhysical(), orga });
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setBasicProjectName(final String project) throws VPLMIntegException {
      try {
         MqlUtil.mqlCommand(this.context, "modify business $1 project $2;", new String[] { this.getIdPhysical(), project });
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public String getAttributeValue(final String in) throws VPLMIntegException {
      AttributeList out;
      try {
         // Fetches only the named attribute from the cached DomainObject and returns the value of
         // the first element of the reply.
         out = this.adkLoader.getAdkObject(this.context).getAttributeValues(this.context, new StringList(in), true);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
      return ((Attribute) out.firstElement()).getValue();
   }

   @Override
   public Map<String, String> getAttributesValue(final Collection<String> atts) throws VPLMIntegException {
      AttributeList output;
      try {
         // A null collection means every attribute of the object. An empty one returns an empty
         // map without a call. The result maps attribute name to value, and a later duplicate name
         // overwrites an earlier one.
         if (null == atts) {
            output = this.adkLoader.getAdkObject(this.context).getAttributeValues(this.context);
         } else if (atts.isEmpty()) {
            return new HashMap<>(0);
         } else {
            output = this.adkLoader.getAdkObject(this.context).getAttributeValues(this.context, new StringList(atts.toArray(new String[atts.size()])), true);
         }
         final Map<String, String> out = new HashMap<>(output.size());
         for (final Object att : output) {
            final Attribute attributeValue = (Attribute) att;
            out.put(attributeValue.getName(), attributeValue.getValue());
         }
         return out;
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setAttributeValue(final String att, final String val) throws VPLMIntegException {
      try {
         // Writes one attribute on the cached DomainObject and commits with update.
         this.adkLoader.getAdkObject(this.context).setAttributeValue(this.context, att, val);
         this.adkLoader.getAdkObject(this.context).update(this.context);
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public void setAttributesValue(final Map<String, String> values) throws VPLMIntegException {
      try {
         // A null or empty map is a no-op; otherwise all values are set in one call and committed
         // with one update.
         if (null != values && !values.isEmpty()) {
            this.adkLoader.getAdkObject(this.context).setAttributeValues(this.context, values);
            this.adkLoader.getAdkObject(this.context).update(this.context);
         }
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public String getSelectableValue(final String kw) throws VPLMIntegException {
      // Empty names return "" without a query.
      if (null == kw || kw.isEmpty()) {
         return "";
      }
      if (!this.adkLoader.isAdkIdLoaded()) {
         // No ADK id no need to check if print bus <ADKid> can be issued
         return this.adkLoader.getSelectableValue(this.context, kw);
      }
      // Once the object id is known, a plain print by physical id with "|" as separator is used,
      // and its raw reply is returned.
      try {
         return MqlUtil.mqlCommand(this.context, "print bus $1 select $2 dump $3;", new String[] { this.physicalid, kw, "|" });
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   @Override
   public Map<String, String> getSelectablesValue(final Collection<String> kw) throws VPLMIntegException {
      // Runs the static bulk reader on a one-element list and picks this handler's row back out,
      // which works because lookups go by physical id.
      if (null == kw || kw.isEmpty()) {
         return new Hashtable<>(0);
      }
      return getSelectablesValue(this.context, Arrays.asList(this), kw).get(this);
   }

   static public Map<VPLMBusObject, Map<String, String>> getSelectablesValue(final Context context, final Collection<VPLMBusObject> objects, final Collection<String> selectables)
         throws VPLMIntegException {
      // Reads any number of selectables for any number of objects in one bulk select keyed by
      // physical id. Null or empty objects give an empty table. Null or empty selectables give
      // each object an empty table without a query.
      if (null == objects || objects.isEmpty()) {
        return new Hashtable<>(0);
      }
      
      final Map<VPLMBusObject, Map<String, String>> out = new Hashtable<>(objects.size());
      try {
         if (null == selectables || selectables.isEmpty()) {
            for (final VPLMBusObject object : objects) {
               out.put(object, new Hashtable<>(0));
            }
            return out;
         }
         // Build StringList for select order
         final StringList toselects = new StringList(selectables.size() + 2);
         for (final String kw : selectables) {
            if (kw != null && !kw.isEmpty()) {
               toselects.add(kw);
            }
         }
         // Queried selects must contain "physicalid" as this are the object to update
         if (!selectables.contains("physicalid")) {
            toselects.addElement("physicalid");
         }
         // Physical ids go to the query and into lut, so each returned row can be matched to its
         // handler. Two handlers with the same physical id share one lut slot, and the later one
         // wins.
         int i = 0;
         final String[] boids = new String[objects.size()];
         final Map<String, VPLMBusObject> lut = new Hashtable<>(objects.size());
         for (final VPLMBusObject bo : objects) {
            boids[i++] = bo.getIdPhysical();
            lut.put(boids[i - 1], bo);
         }
         // Query
         BusinessObjectWithSelectList selectResult;
         try {
            // boids holds physical ids, so every object is addressed by physical id, whatever its
            // loader currently holds.
            selectResult = BusinessObject.getSelectBusinessObjectData(context, boids, toselects);
         } catch (final MatrixException e) {
            throw new VPLMIntegException(e);
         }
         // Build output
         final Iterator<?> it = selectResult.iterator();
         while (it.hasNext()) {
            final BusinessObjectWithSelect bows = (BusinessObjectWithSelect) it.next();
            // Every requested selectable gets an entry, with "" standing for no value, because
            // Hashtable rejects null values. The row is stored under the handler whose physical id
            // it carries.
            final Map<String, String> values = new Hashtable<>(selectables.size());
            for (final String selectable : selectables) {
               final String selVal = (String) bows.getSelectData(selectable);
               values.put(selectable, null == selVal ? "" : selVal);
            }
            out.put(lut.get(bows.getSelectData("physicalid")), values);
         }
      } catch (final Exception e) {
         // Any exception raised while building the result, not only database errors, is wrapped in
         // VPLMIntegException.
         throw new VPLMIntegException(e);
      }
      return out;
   }

   @Override
   public Map<VPLMBusObject, Set<VPLMBusConnection>> getIngoingRelatedObjects(final String relType, final String relWhere, final String busType, final String busWhere) throws VPLMIntegException {
      // Ingoing and outgoing queries share getRelatedObjects and differ only in the orientation
      // keyword placed after the object id.
      return getRelatedObjects(Orientation.Ingoing, relType, relWhere, busType, busWhere);
   }

   @Override
   public Map<VPLMBusObject, Set<VPLMBusConnection>> getOutgoingRelatedObjects(final String relType, final String relWhere, final String busType, final String busWhere) throws VPLMIntegException {
      return getRelatedObjects(Orientation.Outgoing, relType, relWhere, busType, busWhere);
   }

   private String getPhysicalIdFromAdkId(final String inAdkIdentifier) throws VPLMIntegException {
      try {
         String allReply;
         // Prints physicalid for the given identifier, removes line breaks and blanks, and treats
         // an empty reply as an unknown object. It reads this.context, so constructors can call it
         // only after super(...) has run.
         allReply = MqlUtil.mqlCommand(this.context, "print bus $1 select $2 dump $3;", new String[] { inAdkIdentifier, "physicalid", "|" });
         allReply = allReply.replace("\n", "").trim();
         if (allReply.isEmpty()) {
            throw new VPLMIntegException("Unable to query physical id of the business object '" + inAdkIdentifier + "'.");
         }
         return allReply;
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   private Map<VPLMBusObject, Set<VPLMBusConnection>> getRelatedObjects(final Orientation orientation, final String relType, final String relWhere, final String busType, final String busWhere) throws VPLMIntegException {
      try {
         // Builds one expand command whose optional clauses are numbered by position, keeping the
         // parameters contiguous. With a relationship type but no object type it becomes "expand
         // bus $1 <orientation keyword> relationship $2 select bus $3 $4 select relationship $5 $6
         // dump $7 terse;" with seven parameters. Results are grouped by related object, each
         // mapped to the set of connections that reach it.
         final List<Map.Entry<String, String>> entries = new ArrayList<>();
         // expand bus $1 <to|from>
         entries.add(new AbstractMap.SimpleEntry<String, String>("expand bus $1 " + orientation.origin.keyword, this.getIdPhysical()));

         // Blank filters are dropped and present ones trimmed, so a value of only spaces behaves
         // like no filter.
         if (null != relType && !relType.trim().isEmpty()) {
            entries.add(new AbstractMap.SimpleEntry<String, String>(" relationship $" + (entries.size() + 1), relType.trim()));
         }

         if (null != busType && !busType.trim().isEmpty()) {
            entries.add(new AbstractMap.SimpleEntry<String, String>(" type $" + (entries.size() + 1), busType.trim()));
         }

         entries.add(new AbstractMap.SimpleEntry<String, String>(" select bus $" + (entries.size() + 1), "physicalid"));
         entries.add(new AbstractMap.SimpleEntry<String, String>(" $" + (entries.size() + 1), "id"));

         // The object where clause follows the object selects and the relationship where clause
         // follows the relationship selects, keeping each filter beside the selects it belongs to.
         if (null != busWhere && !busWhere.trim().isEmpty()) {
            entries.add(new AbstractMap.SimpleEntry<String, String>(" where $" + (entries.size() + 1), busWhere.trim()));
         }

         entries.add(new AbstractMap.SimpleEntry<String, String>(" select relationship $" + (entries.size() + 1), "physicalid"));
         entries.add(new AbstractMap.SimpleEntry<String, String>(" $" + (entries.size() + 1), "id"));

         if (null != relWhere && !relWhere.trim().isEmpty()) {
            entries.add(new AbstractMap.SimpleEntry<String, String>(" where $" + (entries.size() + 1), relWhere.trim()));
         }

         entries.add(new AbstractMap.SimpleEntry<String, String>(" dump $" + (entries.size() + 1), "|"));

         // Keys are concatenated in order to form the command text while values fill the parameter
         // array, so $n always refers to allMqlparams[n-1].
         final StringBuffer allMqlCmds = new StringBuffer();
         final String[] allMqlparams = new String[entries.size()];
         for (int i = 0; i < entries.size(); i++) {
            final Map.Entry<String, String> e = entries.get(i);
            allMqlCmds.append(e.getKey());
            allMqlparams[i] = e.getValue();
         }
         // expand bus <id> <to|from> relationship <relType> type <busType> select bus <physical id> <id> select relationship <physical id> <id> dump | terse
         String reply = MqlUtil.mqlCommand(this.context, allMqlCmds.toString() + " terse;", allMqlparams).trim();
         // An empty reply means no connection matched, and an empty table is returned.
         if (reply.isEmpty()) {
            return new Hashtable<>(0);
         }
         final String[] cols = reply.split("\n");
         final Map<VPLMBusObject, Set<VPLMBusConnection>> related = new Hashtable<>(cols.length);

         for (final String el : cols) {
            if (null != el && !el.trim().isEmpty()) {
               final String[] ids = el.trim().split("\\|");
               // Only lines that split into exactly eight fields are used. Fields 4 and 5 give the
               // related object's physical id and object id, fields 6 and 7 the connection's, and
               // the first four are not read. Other lines are skipped.
               if (ids.length == 8) {
                 final VPLMBusObject obj = new VPLMBusObject(this.context, ids[4], ids[5]);
                 final VPLMBusConnection rel = new VPLMBusConnection(this.context, ids[6], ids[7]);                 
                 // Handlers compare by physical id, so a second connection to the same object
                 // lands in the set already stored: two relationships to one child give one key
                 // with two connections.
                 Set<VPLMBusConnection> reps = related.get(obj);
                 if (null == reps) {
                   reps = new HashSet<>(1);
                   related.put(obj, reps); 
                 }
                 reps.add(rel);
               }
            }
         }
         return related;
      } catch (final MatrixException e) {
         throw new VPLMIntegException(e);
      }
   }

   public Map getAttributeMap() throws VPLMIntegException {
      try {
         // Returns the map produced by the cached DomainObject's getAttributeMap.
         return this.adkLoader.getAdkObject(this.context).getAttributeMap(this.context);
      } catch (final FrameworkException e) {
         throw new VPLMIntegException(e);
      }
   }

   /**
    * @return the best so far revision, or null if none
    * @throws VPLMIntegException
    */
   public VPLMBusObject getBSFMinor() throws VPLMIntegException {
      // Same one-query pattern as the revision navigators, using the bestsofar.* selectables; an
      // empty physical id gives null.
      final List<String> kws = Arrays.asList("bestsofar.physicalid", "bestsofar.id");
      final Map<String, String> output = this.getSelectablesValue(kws);
      final String physical = output.get("bestsofar.physicalid");
      final String id = output.get("bestsofar.id");
      if (null != physical && !physical.isEmpty()) {
         return new VPLMBusObject(this.context, physical, id);
      }
      return null;
   }

@Override
public void setBasicReserveValue(boolean posture, final String asUsr, final String message)
		throws VPLMIntegException {
	try {
		// With posture true the object is reserved with a comment, "" when none is given. A named
		// user goes through an MQL modify addressed by the dotted object id, which may cost a
		// query. Without a user, the API reserve on the cached DomainObject is used. With posture
		// false the object is unreserved, and asUsr and message are ignored.
		if (posture) {
			String cmt = message;
			if (null == cmt || cmt.isEmpty()) {
				cmt = "";
			}
			if (null != asUsr && !asUsr.isEmpty()) {
				// reserve object as named user
				MqlUtil.mqlCommand(this.context, "mod bus $1 reserve user $2 comment $3 ;", new String[] {
						this.getIdForADK(), asUsr, cmt });
			} else {
				// standard API when no usr specified
				this.adkLoader.getAdkObject(this.context).reserve(this.context, cmt);
			}
		} else {
			this.adkLoader.getAdkObject(this.context).unreserve(this.context);
		}
	} catch (final MatrixException e) {
		throw new VPLMIntegException(e);
	}
}   

/**
 * Auto-names a new object, delegating to the ODT variant when ODT mode is active.
 */
public static String autoName(final Context context, final String type, final String series, final String pol, final String vault, final String revision, final boolean reservedID, final boolean renameVPMReference) throws FrameworkException {
    String name;
    // ODT mode counts as active when isODTIN returns a non-empty string. Both branches receive the
    // same eight arguments, and the chosen branch's name is returned unchanged.
    final String odtin = VPLMIntegrationEnvVariable.isODTIN(context);
    if(odtin == null || odtin.isEmpty()) {
       name = FrameworkUtil.autoName(context, type, series, pol, vault, revision, reservedID, renameVPMReference);
    } else {
       name = VPLMIntegrationEnvVariable.autoNameForODT(context, type, series, pol, vault, revision, reservedID, renameVPMReference);
    }
    return name;
}

}
