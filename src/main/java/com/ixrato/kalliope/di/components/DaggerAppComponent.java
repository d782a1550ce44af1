/*
 * Wires the app's object graph with Dagger. The top-level component holds a Context and builds
 * providers for the Apollo client, data store, repository and one cached MqttManager. A nested
 * per-MainActivity subcomponent builds use cases, view models, view-model factories and fragments
 * on top of those providers. Callers get the component through factory(), which null-checks its
 * inputs, then call inject(App). The App's dispatching injector maps MainActivity to a
 * subcomponent factory, so injecting the activity creates a MainActivitySubcomponentImpl, and its
 * initialize must finish before any fragment provider is used.
 */
package com.ixrato.kalliope.di.components;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.apollographql.apollo.ApolloClient;
import com.google.common.collect.ImmutableMap;
import com.ixrato.kalliope.App;
import com.ixrato.kalliope.App_MembersInjector;
import com.ixrato.kalliope.data.AppDataStore;
import com.ixrato.kalliope.data.AppDataStore_Factory;
import com.ixrato.kalliope.data.Repository;
import com.ixrato.kalliope.data.Repository_Factory;
import com.ixrato.kalliope.di.InjectingFragmentFactory;
import com.ixrato.kalliope.di.InjectingFragmentFactory_Factory;
import com.ixrato.kalliope.di.ViewModelFactory;
import com.ixrato.kalliope.di.ViewModelFactory_Factory;
import com.ixrato.kalliope.di.modules.ActivityModule_InjectMainActivity;
import com.ixrato.kalliope.di.modules.ApolloModule_ProvideOkHttpBuilderFactory;
import com.ixrato.kalliope.di.modules.ApolloModule_ProvidesApolloFactory;
import com.ixrato.kalliope.di.modules.DispatchersModule_ProvideDispatchersProviderFactory;
import com.ixrato.kalliope.di.modules.MqttModule_ProvideMqttManagerFactory;
import com.ixrato.kalliope.domain.GetChannelsUseCase;
import com.ixrato.kalliope.domain.GetChannelsUseCase_Factory;
import com.ixrato.kalliope.domain.GetRecentsUseCase;
import com.ixrato.kalliope.domain.GetRecentsUseCase_Factory;
import com.ixrato.kalliope.domain.RegisterUserUseCase;
import com.ixrato.kalliope.domain.RegisterUserUseCase_Factory;
import com.ixrato.kalliope.domain.SaveRecentUseCase;
import com.ixrato.kalliope.domain.SaveRecentUseCase_Factory;
import com.ixrato.kalliope.domain.SendFiltersUseCase;
import com.ixrato.kalliope.domain.SendFiltersUseCase_Factory;
import com.ixrato.kalliope.domain.SendInteractionsUseCase;
import com.ixrato.kalliope.domain.SubscribeChannelUseCase;
import com.ixrato.kalliope.domain.SubscribeChannelUseCase_Factory;
import com.ixrato.kalliope.presentation.AppMainViewModel;
import com.ixrato.kalliope.presentation.AppMainViewModel_Factory;
import com.ixrato.kalliope.presentation.MainActivity;
import com.ixrato.kalliope.presentation.MainActivity_MembersInjector;
import com.ixrato.kalliope.presentation.base.InjectingNavHostFragment;
import com.ixrato.kalliope.presentation.base.InjectingNavHostFragment_Factory;
import com.ixrato.kalliope.presentation.features.answers.AnswersFragment;
import com.ixrato.kalliope.presentation.features.answers.AnswersFragment_Factory;
import com.ixrato.kalliope.presentation.features.answers.AnswersViewModel;
import com.ixrato.kalliope.presentation.features.answers.AnswersViewModel_Factory;
import com.ixrato.kalliope.presentation.features.home.ChannelSelectionDelegate;
import com.ixrato.kalliope.presentation.features.home.ChannelSelectionDelegate_Factory;
import com.ixrato.kalliope.presentation.features.home.HomeFragment;
import com.ixrato.kalliope.presentation.features.home.HomeFragment_Factory;
import com.ixrato.kalliope.presentation.features.home.HomeViewModel;
import com.ixrato.kalliope.presentation.features.home.HomeViewModel_Factory;
import com.ixrato.kalliope.presentation.features.search.SelectChannelFragment;
import com.ixrato.kalliope.presentation.features.search.SelectChannelFragment_Factory;
import com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel;
import com.ixrato.kalliope.presentation.features.search.SelectChannelViewModel_Factory;
import com.inqbarna.kalliopesdk.data.MqttManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Used directly by getAppDataStore, outside the provider graph; the same object is also wrapped
   * in contextProvider.
   */
  private final Context context;

  /**
   * Each get() returns a new MainActivitySubcomponentFactory, and it is the only entry in the
   * activity injector map.
   */
  private Provider<ActivityModule_InjectMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ApolloClient> providesApolloProvider;

  private Provider<Context> contextProvider;

  private Provider<AppDataStore> appDataStoreProvider;

  private Provider<Repository> repositoryProvider;

  /**
   * Wrapped in DoubleCheck in initialize, so every get() after the first returns the same
   * MqttManager for this component.
   */
  private Provider<MqttManager> provideMqttManagerProvider;

  /**
   * Being private, it is reached only through Factory.create, where the null checks run.
   */
  private DaggerAppComponent(Context contextParam, Application applicationParam) {
    this.context = contextParam;
    initialize(contextParam, applicationParam);
  }

  public static AppComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Keys MainActivity to its subcomponent factory provider; the raw Provider cast widens the
   * specific factory type to fit the map's value type. A new ImmutableMap is built on each call.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // The string-keyed map is empty, so only the class-keyed MainActivity entry can dispatch; a
    // fresh injector is returned per call.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  private ApolloClient getApolloClient() {
    // Nothing is cached here: each call builds a new OkHttp builder and a new ApolloClient from
    // it.
    return ApolloModule_ProvidesApolloFactory.providesApollo(ApolloModule_ProvideOkHttpBuilderFactory.provideOkHttpBuilder());
  }

  private AppDataStore getAppDataStore() {
    return new AppDataStore(context);
  }

  /**
   * Builds a new Repository with its own ApolloClient and AppDataStore on every call; for example,
   * one App injection plus one MainActivity injection produce two separate repositories.
   */
  private Repository getRepository() {
    return new Repository(getApolloClient(), getAppDataStore());
  }

  /**
   * Order follows dependencies: contextProvider before appDataStoreProvider, and the Apollo and
   * data-store providers before repositoryProvider. Of the providers set here, only the
   * MqttManager one is wrapped in DoubleCheck.
   */
  private void initialize(final Context contextParam, final Application applicationParam) {
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_InjectMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_InjectMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
      };
    this.providesApolloProvider = ApolloModule_ProvidesApolloFactory.create(ApolloModule_ProvideOkHttpBuilderFactory.create());
    this.contextProvider = InstanceFactory.create(contextParam);
    this.appDataStoreProvider = AppDataStore_Factory.create(contextProvider);
    this.repositoryProvider = Repository_Factory.create(providesApolloProvider, appDataStoreProvider);
    // DoubleCheck creates the MqttManager lazily on the first get() and memoizes it.
    this.provideMqttManagerProvider = DoubleCheck.provider(MqttModule_ProvideMqttManagerFactory.create(DispatchersModule_ProvideDispatchersProviderFactory.create()));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public MqttManager mqttManager() {
    return provideMqttManagerProvider.get();
  }

  /**
   * Fills the App's two members: a dispatching injector mapping MainActivity to its subcomponent
   * factory, and a freshly built Repository rather than one from repositoryProvider.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    App_MembersInjector.injectKalliopeRepo(instance, getRepository());
    return instance;
  }

  private final class MainActivitySubcomponentFactory implements ActivityModule_InjectMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_InjectMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      // Rejects a null activity before a subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Per-activity graph that reuses the outer repositoryProvider, appDataStoreProvider and
   * provideMqttManagerProvider; none of the providers declared here is wrapped in DoubleCheck.
   */
  private final class MainActivitySubcomponentImpl implements ActivityModule_InjectMainActivity.MainActivitySubcomponent {
    private Provider<AppMainViewModel> appMainViewModelProvider;

    private Provider<RegisterUserUseCase> registerUserUseCaseProvider;

    private Provider<InjectingNavHostFragment> injectingNavHostFragmentProvider;

    private Provider<GetChannelsUseCase> getChannelsUseCaseProvider;

    private Provider<GetRecentsUseCase> getRecentsUseCaseProvider;

    private Provider<SaveRecentUseCase> saveRecentUseCaseProvider;

    private Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider;

    private Provider<SendFiltersUseCase> sendFiltersUseCaseProvider;

    /**
     * Not cached here, so sharing one delegate between HomeViewModel and SelectChannelViewModel is
     * not arranged by this subcomponent.
     */
    private Provider<ChannelSelectionDelegate> channelSelectionDelegateProvider;

    private Provider<HomeFragment> homeFragmentProvider;

    private Provider<SelectChannelFragment> selectChannelFragmentProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    /**
     * The numbered factory providers pair with HomeViewModel, SelectChannelViewModel and
     * AnswersViewModel in that order; each feeds the fragment provider of the same feature.
     */
    private Provider<ViewModelFactory<HomeViewModel>> viewModelFactoryProvider;

    private Provider<AnswersFragment> answersFragmentProvider;

    private Provider<SelectChannelViewModel> selectChannelViewModelProvider;

    private Provider<ViewModelFactory<SelectChannelViewModel>> viewModelFactoryProvider2;

    private Provider<AnswersViewModel> answersViewModelProvider;

    private Provider<ViewModelFactory<AnswersViewModel>> viewModelFactoryProvider3;

    /**
     * Four entries, one per injectable fragment class; its providers run only when a fragment is
     * requested, which lets the nav host fragment sit in the map it depends on.
     */
    private Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> mapOfClassOfAndProviderOfFragmentProvider;

    private Provider<InjectingFragmentFactory> injectingFragmentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {
      initialize(activity);
    }

    /**
     * A new factory per MainActivity injection; the view model itself still comes from
     * appMainViewModelProvider.
     */
    private ViewModelFactory<AppMainViewModel> getViewModelFactoryOfAppMainViewModel() {
      return ViewModelFactory_Factory.newInstance(appMainViewModelProvider);
    }

    private Map<Class<? extends Fragment>, Provider<Fragment>> getMapOfClassOfAndProviderOfFragment(
        ) {
      // Same four keys as mapOfClassOfAndProviderOfFragmentProvider, rebuilt per call; it holds
      // the delegating nav host provider, so it is only usable once initialize has set the
      // delegate, which the constructor ensures.
      return ImmutableMap.<Class<? extends Fragment>, Provider<Fragment>>of(InjectingNavHostFragment.class, (Provider) injectingNavHostFragmentProvider, HomeFragment.class, (Provider) homeFragmentProvider, SelectChannelFragment.class, (Provider) selectChannelFragmentProvider, AnswersFragment.class, (Provider) answersFragmentProvider);
    }

    private InjectingFragmentFactory getInjectingFragmentFactory() {
      return new InjectingFragmentFactory(getMapOfClassOfAndProviderOfFragment());
    }

    /**
     * Builds its own Repository through the outer getRepository and takes dispatchers straight
     * from the module method, bypassing the providers from initialize.
     */
    private SendInteractionsUseCase getSendInteractionsUseCase() {
      return new SendInteractionsUseCase(DaggerAppComponent.this.getRepository(), DispatchersModule_ProvideDispatchersProviderFactory.provideDispatchersProvider());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      // Use cases come first because the view model factories below take their providers.
      this.registerUserUseCaseProvider = RegisterUserUseCase_Factory.create(repositoryProvider, appDataStoreProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.appMainViewModelProvider = AppMainViewModel_Factory.create(registerUserUseCaseProvider, provideMqttManagerProvider);
      // Placeholder for the nav host fragment, which itself depends on the fragment map below.
      this.injectingNavHostFragmentProvider = new DelegateFactory<>();
      this.getChannelsUseCaseProvider = GetChannelsUseCase_Factory.create(repositoryProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.getRecentsUseCaseProvider = GetRecentsUseCase_Factory.create(appDataStoreProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.saveRecentUseCaseProvider = SaveRecentUseCase_Factory.create(appDataStoreProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.subscribeChannelUseCaseProvider = SubscribeChannelUseCase_Factory.create(repositoryProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.sendFiltersUseCaseProvider = SendFiltersUseCase_Factory.create(repositoryProvider, DispatchersModule_ProvideDispatchersProviderFactory.create());
      this.channelSelectionDelegateProvider = ChannelSelectionDelegate_Factory.create(sendFiltersUseCaseProvider);
      this.homeViewModelProvider = HomeViewModel_Factory.create(appDataStoreProvider, getChannelsUseCaseProvider, getRecentsUseCaseProvider, saveRecentUseCaseProvider, subscribeChannelUseCaseProvider, channelSelectionDelegateProvider);
      this.viewModelFactoryProvider = ViewModelFactory_Factory.create(homeViewModelProvider);
      this.homeFragmentProvider = HomeFragment_Factory.create(viewModelFactoryProvider);
      this.selectChannelViewModelProvider = SelectChannelViewModel_Factory.create(getChannelsUseCaseProvider, saveRecentUseCaseProvider, subscribeChannelUseCaseProvider, channelSelectionDelegateProvider);
      this.viewModelFactoryProvider2 = ViewModelFactory_Factory.create(selectChannelViewModelProvider);
      this.selectChannelFragmentProvider = SelectChannelFragment_Factory.create(viewModelFactoryProvider2);
      this.answersViewModelProvider = AnswersViewModel_Factory.create(sendFiltersUseCaseProvider);
      this.viewModelFactoryProvider3 = ViewModelFactory_Factory.create(answersViewModelProvider);
      this.answersFragmentProvider = AnswersFragment_Factory.create(viewModelFactoryProvider3);
      // builder(4) sizes the map for exactly the four put calls; the nav host provider goes in
      // before it has a delegate, since only its reference is stored.
      this.mapOfClassOfAndProviderOfFragmentProvider = MapProviderFactory.<Class<? extends Fragment>, Fragment>builder(4).put(InjectingNavHostFragment.class, (Provider) injectingNavHostFragmentProvider).put(HomeFragment.class, (Provider) homeFragmentProvider).put(SelectChannelFragment.class, (Provider) selectChannelFragmentProvider).put(AnswersFragment.class, (Provider) answersFragmentProvider).build();
      this.injectingFragmentFactoryProvider = InjectingFragmentFactory_Factory.create(mapOfClassOfAndProviderOfFragmentProvider);
      // Closes the cycle nav host fragment, fragment factory, fragment map, nav host fragment;
      // before this call the nav host provider has no delegate to forward get() to, and Dagger's
      // DelegateFactory throws in that state.
      DelegateFactory.setDelegate(injectingNavHostFragmentProvider, InjectingNavHostFragment_Factory.create(injectingFragmentFactoryProvider));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Every injection builds a new dispatching injector, view-model factory, fragment factory
      // and SendInteractionsUseCase; none is shared with earlier injections or with the App.
      MainActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactoryOfAppMainViewModel());
      MainActivity_MembersInjector.injectFragmentFactory(instance, getInjectingFragmentFactory());
      MainActivity_MembersInjector.injectSendInteractionsUseCase(instance, getSendInteractionsUseCase());
      return instance;
    }
  }

  /**
   * Rejects a null context or application before the constructor runs initialize.
   */
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Context contextParam, Application applicationParam) {
      Preconditions.checkNotNull(contextParam);
      Preconditions.checkNotNull(applicationParam);
      return new DaggerAppComponent(contextParam, applicationParam);
    }
  }
}
